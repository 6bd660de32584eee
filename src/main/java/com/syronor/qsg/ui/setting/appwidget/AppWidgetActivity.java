/*
 * Renders seven widget previews offscreen, shows them as tappable images, and offers a
 * bottom-sheet tutorial. Each preview builder reads a saved AppWidgetStyle by key and events from
 * DBOpenHelper, inflates a widget layout, then fills and tints it. It lays the layout out at a
 * fixed pixel size and hands it to loadBitmapFromView, which draws it into a rounded-corner
 * bitmap. onStart reruns every builder, so the images are redrawn from the database each time the
 * screen becomes visible. The month preview gets its day cells from getEvents, which relies on
 * judgeDaySum and getDistance. A tap opens AppWidgetSettingActivity with an action string naming
 * the tapped widget.
 */
package com.syronor.qsg.ui.setting.appwidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.AppLessonAdapter;
import com.syronor.qsg.adapter.AppWidgetCalendarDayAdapter;
import com.syronor.qsg.adapter.AppWidgetCalendarWeekAdapter;
import com.syronor.qsg.adapter.AppWidgetEventFinishGridAdapter;
import com.syronor.qsg.adapter.AppWidgetEventFinishListAdapter;
import com.syronor.qsg.adapter.AppWidgetEventListAdapter;
import com.syronor.qsg.bean.AppWidgetStyle;
import com.syronor.qsg.bean.CalendarEventItem;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.widget.CalendarMouthOmitView;
import com.syronor.qsg.widget.CalendarWeekAppWidgetView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serves as the single click listener for all seven preview images; onClick tells them apart by
 * view id.
 */
public class AppWidgetActivity extends BaseActivity implements View.OnClickListener{

    /**
     * One ImageView per widget kind. init binds each one after the layout is set, and its builder
     * replaces the bitmap on every onStart.
     */
    private ImageView listImage, finishGridImage, finishListImage, twoDaysImage, calendarWeekImage, calendarMouthImage, quadrantImage;
    /**
     * Each preview builder that uses this field first assigns a new pattern and then formats with
     * it right away. No value is read across methods, so the builders can run in any order.
     */
    private SimpleDateFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Styles the status and navigation bars before the content view exists: dark status-bar
        // text and navigation icons, a fixed bar color, and fitsSystemWindows.
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.color_d2e7fa).fitsSystemWindows(true).init();
        setContentView(R.layout.activity_app_widget);
        // init must come after setContentView, because findViewById finds nothing until the layout
        // has been inflated.
        init();
    }

    @Override
    protected void onStart() {
        // Previews are built here rather than in onCreate, so they are rendered again with the
        // current styles and events every time the activity becomes visible. Each builder works on
        // its own freshly inflated view.
        super.onStart();
        initListImage();//计划事件
        initTwoDaysImage();//今明两天
        initCalendarMouthImage();//月历
        initCalendarWeekImage();//周历
        initQuadrantImage();//四象限
        initFinishGridImage();//完成事件
        initFinishListImage();//完成事件
    }

    /**
     * Binds the preview images and routes their clicks to onClick; it runs once per activity
     * instance.
     */
    private void init(){
        listImage = findViewById(R.id.list_image);
        finishGridImage = findViewById(R.id.finish_grid_image);
        finishListImage = findViewById(R.id.finish_list_image);
        twoDaysImage = findViewById(R.id.two_days_image);
        calendarWeekImage = findViewById(R.id.calendar_week_image);
        calendarMouthImage = findViewById(R.id.calendar_mouth_image);
        quadrantImage = findViewById(R.id.quadrant_image);
        listImage.setOnClickListener(this);
        finishGridImage.setOnClickListener(this);
        finishListImage.setOnClickListener(this);
        twoDaysImage.setOnClickListener(this);
        calendarWeekImage.setOnClickListener(this);
        calendarMouthImage.setOnClickListener(this);
        quadrantImage.setOnClickListener(this);
    }

    /**
     * Takes a View so it can serve as a click handler; it only closes this screen.
     */
    public void back(View view){
        finish();
    }

    /**
     * Stable in-place partition: events whose getFinishWork() is nonzero move to the end, and both
     * groups keep their relative order. Example: [A done, B, C done, D] becomes [B, D, A, C]. The
     * list must support remove and add. An empty list is left as it is.
     */
    private void sortEventList(List<Event> list){
        // f is the index of the next unexamined element. Moving an item to the end leaves f on the
        // following unexamined item, so size() passes examine every original element exactly once.
        int f=0;
        for(int j=0;j<list.size();j++){
            if(list.get(f).getFinishWork()!=0){
                Event event=list.get(f);
                list.remove(f);
                list.add(event);
            }else {
                f++;
            }
        }
    }

    private void initListImage(){
        // Style key for the plan-list widget. A null result means no saved style: the layout's own
        // colors stay, and event text is black.
        AppWidgetStyle appWidgetStyle = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGETLIST");
        // Today's events are sorted before anything reads them, so the count and the adapter both
        // see unfinished events first.
        List<Event> eventList = DBOpenHelper.getInstance(this).getEventWholeDay(new Date(System.currentTimeMillis()));sortEventList(eventList);
        View view = LayoutInflater.from(this).inflate(R.layout.appwidget_event_list,null,false);
        // The pattern yyyyMM.dd is nine characters, so substring(4,9) yields MM.dd, and the
        // weekday name starts at index 9.
        format = new SimpleDateFormat("yyyyMM.ddE");
        // The weekday text keeps at most the first two characters of the name. Math.min stops
        // substring from running past the end when the name is shorter.
        String str = format.format(new Date(System.currentTimeMillis()));
        ((TextView)view.findViewById(R.id.date_tx)).setText(str.substring(4,9));
        ((TextView)view.findViewById(R.id.week_tx)).setText(str.substring(9,Math.min(11,str.length())));
        ((TextView)view.findViewById(R.id.number_tx)).setText(String.valueOf(eventList.size()));
        // textColor must be in #RRGGBB form. The count color puts alpha 7A in front of the same
        // RGB, which is 122 of 255 or about 48% opaque; an eight-digit color would become ten
        // digits and fail to parse.
        if (appWidgetStyle!= null){
            ((TextView)view.findViewById(R.id.date_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView)view.findViewById(R.id.week_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView)view.findViewById(R.id.number_tx)).setTextColor(Color.parseColor("#7A"+appWidgetStyle.textColor.substring(1)));
            // An empty background string leaves the layout's default background. Otherwise there
            // are three forms: a color starting with '#', a mipmap resource name, or Base64 image
            // data.
            if (appWidgetStyle.background.length() > 0){
                if (appWidgetStyle.background.charAt(0) == '#'){
                    ((LinearLayout)view.findViewById(R.id.parent)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                }else {
                    // Names containing this marker are looked up as mipmap resources in this
                    // package by name at run time.
                    if (appWidgetStyle.background.contains("widgetsmallbackimage")){
                        ((LinearLayout)view.findViewById(R.id.parent)).setBackground(ResourcesCompat.getDrawable(getResources(), getResources().getIdentifier(appWidgetStyle.background, "mipmap", getPackageName()), null));
                    }else {
                        // Any other string is treated as a Base64 image. If decoding fails the
                        // result is null, and the default background is kept.
                        Bitmap bitmap = getBase64ToBitmap(appWidgetStyle.background);
                        if (bitmap != null) {
                            ((LinearLayout)view.findViewById(R.id.parent)).setBackground(new BitmapDrawable(getResources(), bitmap));
                        }
                    }
                }
            }
        }
        // Target size in pixels for a small square widget. getDimension scales the dp values to
        // the device density, and the cast drops the fraction.
        int withPx = (int) getResources().getDimension(R.dimen.dp_155);
        int heightPx = (int) getResources().getDimension(R.dimen.dp_155);
        // With no events the list is hidden instead of getting an empty adapter.
        if (eventList.size() == 0){
            ((ListView)view.findViewById(R.id.eventList)).setVisibility(View.GONE);
        }else {
            // The adapter receives the parsed text color, with black as the fallback.
            AppWidgetEventListAdapter eventListAdapter = new AppWidgetEventListAdapter(this,eventList,appWidgetStyle==null?Color.BLACK:Color.parseColor(appWidgetStyle.textColor));
            ((ListView)view.findViewById(R.id.eventList)).setAdapter(eventListAdapter);
        }
        // loadBitmapFromView lays the view out again at the bitmap height. The measure call is
        // what sets getMeasuredWidth, and that value becomes the bitmap width.
        view.layout(0, 0, withPx, heightPx);
        view.measure(withPx,heightPx);
        // The bitmap is dp_155 tall with dp_14 corner radii, both converted to pixels.
        Bitmap bitmap = loadBitmapFromView((int) getResources().getDimension(R.dimen.dp_155),(int) getResources().getDimension(R.dimen.dp_14), view);
        listImage.setImageBitmap(bitmap);
    }

    private void initFinishGridImage(){
        // Same style-and-render sequence as the list preview, but with a wide grid layout and its
        // own style key.
        AppWidgetStyle appWidgetStyle = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGETFINISHGRID");
        List<Event> eventList = DBOpenHelper.getInstance(this).getEventWholeDay(new Date(System.currentTimeMillis()));sortEventList(eventList);
        View view = LayoutInflater.from(this).inflate(R.layout.appwidget_event_finish_grid,null,false);
        // MMddE puts the month at indexes 0-1 and the day at 2-3. The weekday name starts at 4,
        // and substring(4,6) needs it to be at least two characters long.
        format = new SimpleDateFormat("MMddE");
        String str = format.format(new Date(System.currentTimeMillis()));
        ((TextView)view.findViewById(R.id.mouth_tx)).setText(str.substring(0,2));
        ((TextView)view.findViewById(R.id.day_tx)).setText(str.substring(2,4));
        ((TextView)view.findViewById(R.id.week_tx)).setText(str.substring(4,6));
        ((TextView)view.findViewById(R.id.number_tx)).setText(String.valueOf(eventList.size()));
        // Each of the four texts uses the plain color, while the count uses the 7A-alpha variant,
        // which again requires #RRGGBB.
        if (appWidgetStyle != null) {
            ((TextView)view.findViewById(R.id.mouth_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView)view.findViewById(R.id.day_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView)view.findViewById(R.id.week_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView)view.findViewById(R.id.number_tx)).setTextColor(Color.parseColor("#7A"+appWidgetStyle.textColor.substring(1)));
            if (appWidgetStyle.background.length() > 0){
                // A plain color is painted on both the grid and the parent, so they match.
                if (appWidgetStyle.background.charAt(0) == '#'){
                    ((GridView)view.findViewById(R.id.gridview)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                    ((TextView)view.findViewById(R.id.parent)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                }else {
                    // For both image forms the grid background becomes 0, which is fully
                    // transparent, so the picture behind it shows through.
                    if (appWidgetStyle.background.contains("widgetsmallbackimage")){
                        ((GridView)view.findViewById(R.id.gridview)).setBackgroundColor(0);
                        ((ImageView)view.findViewById(R.id.picture)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), getResources().getIdentifier(appWidgetStyle.background, "mipmap", getPackageName()), null));
                    }else {
                        ((GridView)view.findViewById(R.id.gridview)).setBackgroundColor(0);
                        Bitmap bitmap = getBase64ToBitmap(appWidgetStyle.background);
                        if (bitmap != null) {
                            ((ImageView)view.findViewById(R.id.picture)).setImageBitmap(bitmap);
                        }
                    }
                }
            }
        }
        // The layout is laid out 329 dp wide and 155 dp tall, and the bitmap keeps the 155 dp
        // height.
        int withPx = (int) getResources().getDimension(R.dimen.dp_329);
        int heightPx = (int) getResources().getDimension(R.dimen.dp_155);
        // With no events, a placeholder text is shown and the grid is removed from the layout.
        if (eventList.size() == 0){
            ((TextView)view.findViewById(R.id.textView67)).setVisibility(View.VISIBLE);
            ((GridView)view.findViewById(R.id.gridview)).setVisibility(View.GONE);
        }else {
            // Unlike the list adapters, this adapter takes the color as a string, with "#000000"
            // as the fallback.
            AppWidgetEventFinishGridAdapter eventFinishGridAdapter = new AppWidgetEventFinishGridAdapter(this,eventList,appWidgetStyle == null?"#000000":appWidgetStyle.textColor);
            ((GridView)view.findViewById(R.id.gridview)).setAdapter(eventFinishGridAdapter);
        }
        view.layout(0, 0, withPx, heightPx);
        view.measure(withPx,heightPx);
        Bitmap bitmap = loadBitmapFromView((int) getResources().getDimension(R.dimen.dp_155),(int) getResources().getDimension(R.dimen.dp_14), view);
        finishGridImage.setImageBitmap(bitmap);
    }

    private void initFinishListImage(){
        // Style key for the finished-list widget. onClick opens its settings with the action
        // string that ends in setting2.
        AppWidgetStyle appWidgetStyle = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGETFINISHLIST2");
        List<Event> eventList = DBOpenHelper.getInstance(this).getEventWholeDay(new Date(System.currentTimeMillis()));sortEventList(eventList);
        View view = LayoutInflater.from(this).inflate(R.layout.appwidget_event_finish_list,null,false);
        // Same nine-character date prefix as the list preview. Here substring(9,11) has no upper
        // bound check, so it needs a weekday name of at least two characters.
        format = new SimpleDateFormat("yyyyMM.ddE");
        String str = format.format(new Date(System.currentTimeMillis()));
        ((TextView)view.findViewById(R.id.date_tx)).setText(str.substring(4,9));
        ((TextView)view.findViewById(R.id.week_tx)).setText(str.substring(9,11));
        ((TextView)view.findViewById(R.id.number_tx)).setText(String.valueOf(eventList.size()));
        if (appWidgetStyle != null){
            ((TextView)view.findViewById(R.id.date_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView)view.findViewById(R.id.week_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView)view.findViewById(R.id.number_tx)).setTextColor(Color.parseColor("#7A"+appWidgetStyle.textColor.substring(1)));
            if (appWidgetStyle.background.length() > 0){
                // A plain color goes on the header text, the list and the parent, so the whole
                // card shows one color.
                if (appWidgetStyle.background.charAt(0) == '#'){
                    ((TextView)view.findViewById(R.id.textView68)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                    ((ListView)view.findViewById(R.id.list)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                    ((TextView)view.findViewById(R.id.parent)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                }else {
                    // For the mipmap form the header and list become transparent, and the drawable
                    // is set on the parent as its background.
                    if (appWidgetStyle.background.contains("widgetsmallbackimage")){
                        ((TextView)view.findViewById(R.id.textView68)).setBackgroundColor(0);
                        ((ListView)view.findViewById(R.id.list)).setBackgroundColor(0);
                        ((TextView)view.findViewById(R.id.parent)).setBackground(ResourcesCompat.getDrawable(getResources(), getResources().getIdentifier(appWidgetStyle.background, "mipmap", getPackageName()), null));
                    }else {
                        ((TextView)view.findViewById(R.id.textView68)).setBackgroundColor(0);
                        ((ListView)view.findViewById(R.id.list)).setBackgroundColor(0);
                        // The Base64 form clears the same two backgrounds first. The parent
                        // changes only when decoding gives a bitmap.
                        Bitmap bitmap = getBase64ToBitmap(appWidgetStyle.background);
                        if (bitmap != null) {
                            ((TextView)view.findViewById(R.id.parent)).setBackground(new BitmapDrawable(getResources(), bitmap));
                        }
                    }
                }
            }
        }
        int withPx = (int) getResources().getDimension(R.dimen.dp_155);
        int heightPx = (int) getResources().getDimension(R.dimen.dp_155);
        // With no events, nothing_tx is shown in place of the list.
        if (eventList.size() == 0){
            ((TextView)view.findViewById(R.id.nothing_tx)).setVisibility(View.VISIBLE);
            ((ListView)view.findViewById(R.id.list)).setVisibility(View.GONE);
        }else {
            // Falls back to white text when no style is saved. The list preview falls back to
            // black.
            AppWidgetEventFinishListAdapter eventListAdapter = new AppWidgetEventFinishListAdapter(this,eventList,4,appWidgetStyle==null?Color.WHITE:Color.parseColor(appWidgetStyle.textColor));
            ((ListView)view.findViewById(R.id.list)).setAdapter(eventListAdapter);
        }
        view.layout(0, 0, withPx, heightPx);
        view.measure(withPx,heightPx);
        Bitmap bitmap = loadBitmapFromView((int) getResources().getDimension(R.dimen.dp_155),(int) getResources().getDimension(R.dimen.dp_14), view);
        finishListImage.setImageBitmap(bitmap);
    }

    private void initTwoDaysImage(){
        AppWidgetStyle appWidgetStyle = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGETTWODAYS");
        List<Event> eventList = DBOpenHelper.getInstance(this).getEventWholeDay(new Date(System.currentTimeMillis()));
        // Tomorrow is taken as now plus exactly 24 hours, which is 86,400,000 ms.
        List<Event> eventList_tomorrow = DBOpenHelper.getInstance(this).getEventWholeDay(new Date(System.currentTimeMillis()+24*3600*1000L));
        // Both days are partitioned the same way before their sizes are shown.
        sortEventList(eventList);sortEventList(eventList_tomorrow);
        View view = LayoutInflater.from(this).inflate(R.layout.appwidget_days_list,null,false);
        // The pattern holds only the weekday name, and substring(0,2) requires it to be at least
        // two characters.
        format = new SimpleDateFormat("E");
        String str = format.format(new Date(System.currentTimeMillis()));
        ((TextView)view.findViewById(R.id.week_tx)).setText(str.substring(0,2));
        ((TextView)view.findViewById(R.id.number_tx)).setText(String.valueOf(eventList.size()));
        // The same formatter is used for tomorrow, so both weekday labels follow the same locale.
        String str2 = format.format(new Date(System.currentTimeMillis()+24*3600*1000L));
        ((TextView)view.findViewById(R.id.week_tomorrow_tx)).setText(str2.substring(0,2));
        ((TextView)view.findViewById(R.id.number_tomorrow_tx)).setText(String.valueOf(eventList_tomorrow.size()));
        // Both day columns get the same plain color, and both counts get the 7A-alpha variant.
        if (appWidgetStyle != null){
            ((TextView)view.findViewById(R.id.date_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView)view.findViewById(R.id.date_tomorrow_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView)view.findViewById(R.id.week_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView)view.findViewById(R.id.week_tomorrow_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView)view.findViewById(R.id.number_tx)).setTextColor(Color.parseColor("#7A"+appWidgetStyle.textColor.substring(1)));
            ((TextView)view.findViewById(R.id.number_tomorrow_tx)).setTextColor(Color.parseColor("#7A"+appWidgetStyle.textColor.substring(1)));
            if (appWidgetStyle.background.length() > 0){
                // A plain color tints the parent. The two image forms go into the picture
                // ImageView and leave the parent's background unchanged.
                if (appWidgetStyle.background.charAt(0) == '#'){
                    ((LinearLayout)view.findViewById(R.id.parent)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                }else {
                    if (appWidgetStyle.background.contains("widgetsmallbackimage")){
                        ((ImageView)view.findViewById(R.id.picture)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), getResources().getIdentifier(appWidgetStyle.background, "mipmap", getPackageName()), null));
                    }else {
                        Bitmap bitmap = getBase64ToBitmap(appWidgetStyle.background);
                        if (bitmap != null) {
                            ((ImageView)view.findViewById(R.id.picture)).setImageBitmap(bitmap);
                        }
                    }
                }
            }
        }
        // Wide layout, 329 by 155 dp, with the same bitmap height as the square widgets.
        int withPx = (int) getResources().getDimension(R.dimen.dp_329);
        int heightPx = (int) getResources().getDimension(R.dimen.dp_155);
        // Each day's list is hidden on its own when that day has no events.
        if (eventList.size() == 0){
            ((ListView)view.findViewById(R.id.eventList)).setVisibility(View.GONE);
        }else {
            AppWidgetEventListAdapter eventListAdapter = new AppWidgetEventListAdapter(this,eventList,appWidgetStyle==null?Color.BLACK:Color.parseColor(appWidgetStyle.textColor));
            ((ListView)view.findViewById(R.id.eventList)).setAdapter(eventListAdapter);
        }
        if (eventList_tomorrow.size() == 0){
            ((ListView)view.findViewById(R.id.tomorrow_eventList)).setVisibility(View.GONE);
        }else {
            // The same color rule as today's list, with the condition written the other way round.
            AppWidgetEventListAdapter eventListAdapter_tomorrow = new AppWidgetEventListAdapter(this,eventList_tomorrow,appWidgetStyle!=null?Color.parseColor(appWidgetStyle.textColor):Color.BLACK);
            ((ListView)view.findViewById(R.id.tomorrow_eventList)).setAdapter(eventListAdapter_tomorrow);
        }
        view.layout(0, 0, withPx, heightPx);
        view.measure(withPx,heightPx);
        Bitmap bitmap = loadBitmapFromView((int) getResources().getDimension(R.dimen.dp_155),(int) getResources().getDimension(R.dimen.dp_14), view);
        twoDaysImage.setImageBitmap(bitmap);
    }

    private void initCalendarWeekImage(){
        // Style key for the week calendar. The week array chosen below decides both the column
        // order and the weekday lookup.
        AppWidgetStyle appWidgetStyle = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGETCALENDARWEEK");
        String[] week;
        // The SUNDAYFIRST flag selects one of two weekday arrays, which differ in the day the
        // columns start with.
        if (SharedUtil.getInstance(this).getBoolean("SUNDAYFIRST"))
            week = getResources().getStringArray(R.array.week);
        else
            week = getResources().getStringArray(R.array.week_2);
        // Locale.CHINA is fixed, so the formatted weekday text does not depend on the device
        // language. The indexOf lookups against the week array depend on that.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MMddE",Locale.CHINA);
        String str = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        List<String> strings = Arrays.asList(week);
        // yyyy/MMdd fills indexes 0-8, so index 10 is the second character of the weekday name.
        // Its position in the week array is today's column, or -1 if the array does not contain
        // it.
        int lineWeek = strings.indexOf(str.substring(10, 11));
        // These events are not passed through sortEventList, so they keep the order the database
        // returns.
        List<Event> eventList = DBOpenHelper.getInstance(this).getEvent(week,new Date(System.currentTimeMillis()),"-1",-1,4,-1);
        List<CalendarEventItem> calendarEventItems = new ArrayList<>();
        // Seven cells, one per column, each holding its own event list.
        for (int i=0;i<7;i++) calendarEventItems.add(new CalendarEventItem());
        for (Event event:eventList){
            // The start and end columns come from the weekday character of each date. The event is
            // then added to every column between them, inclusive. Example: start column 1 and end
            // column 3 put it in cells 1, 2 and 3.
            int week1 = strings.indexOf(simpleDateFormat.format(event.getStartDate()).substring(10,11));
            int week2 = strings.indexOf(simpleDateFormat.format(event.getEndDate()).substring(10,11));
            for (int j=week1;j<=week2;j++){
                calendarEventItems.get(j).getEvents().add(event);
            }
        }
        // weeks[i] is the day of the month shown in column i.
        String[] weeks = new String[7];
        for (int i=0;i<weeks.length;i++){
            // Column i is now shifted by (i - lineWeek) days, and substring(7,9) picks dd.
            // Example: with lineWeek 3, column 0 is three days earlier and column 6 is three days
            // later.
            String mScreenDate = simpleDateFormat.format(new Date(System.currentTimeMillis()+(i-lineWeek) * 24L * 60 * 60 * 1000));
            weeks[i] = mScreenDate.substring(7,9);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.appwidget_event_calendar_week,null,false);
        // The header adapter receives today's column index along with the weekday labels.
        AppWidgetCalendarWeekAdapter calendarWeekAdapter = new AppWidgetCalendarWeekAdapter(this,week,lineWeek,appWidgetStyle==null?Color.WHITE:Color.parseColor(appWidgetStyle.textColor));
        ((RecyclerView) view.findViewById(R.id.week_recycler)).setAdapter(calendarWeekAdapter);
        ((RecyclerView) view.findViewById(R.id.week_recycler)).setLayoutManager(new GridLayoutManager(this,7,GridLayoutManager.VERTICAL,false));
        ((TextView) view.findViewById(R.id.date_tx)).setText(str.substring(0,7));
        if (appWidgetStyle != null){
            ((TextView) view.findViewById(R.id.date_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            // The icon is tinted by taking its current drawable, setting the tint, and setting it
            // back.
            Drawable drawable = ((ImageView) view.findViewById(R.id.imageView28)).getDrawable();
            drawable.setTint(Color.parseColor(appWidgetStyle.textColor));
            ((ImageView) view.findViewById(R.id.imageView28)).setImageDrawable(drawable);
            if (appWidgetStyle.background.length() > 0){
                // A plain color is applied to both the calendar view and the parent.
                if (appWidgetStyle.background.charAt(0) == '#'){
                    ((CalendarWeekAppWidgetView) view.findViewById(R.id.calendarView)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                    ((ConstraintLayout) view.findViewById(R.id.parent)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                }else {
                    // For image backgrounds the calendar view becomes transparent, and the image
                    // goes into bgPicture behind it.
                    if (appWidgetStyle.background.contains("widgetsmallbackimage")){
                        ((CalendarWeekAppWidgetView) view.findViewById(R.id.calendarView)).setBackgroundColor(0);
                        ((ImageView) view.findViewById(R.id.bgPicture)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), getResources().getIdentifier(appWidgetStyle.background, "mipmap", getPackageName()), null));
                    }else {
                        Bitmap bitmap = getBase64ToBitmap(appWidgetStyle.background);
                        ((CalendarWeekAppWidgetView) view.findViewById(R.id.calendarView)).setBackgroundColor(0);
                        ((ImageView) view.findViewById(R.id.bgPicture)).setImageBitmap(bitmap);
                    }
                }
            }
        }
        // With no events, a placeholder text replaces the calendar view. Otherwise the seven cells
        // are handed to it along with the value 4.
        if (eventList.size() == 0){
            ((TextView)view.findViewById(R.id.nothing)).setVisibility(View.VISIBLE);
            ((CalendarWeekAppWidgetView)view.findViewById(R.id.calendarView)).setVisibility(View.GONE);
        }else {
            ((CalendarWeekAppWidgetView)view.findViewById(R.id.calendarView)).setEventItems(calendarEventItems,4);
        }
        // Day numbers use the 7A-alpha text color, or white when no style is saved.
        AppWidgetCalendarDayAdapter calendarDayAdapter = new AppWidgetCalendarDayAdapter(this,weeks,appWidgetStyle==null?Color.WHITE:Color.parseColor("#7A"+appWidgetStyle.textColor.substring(1)));
        ((RecyclerView) view.findViewById(R.id.day_recycler)).setAdapter(calendarDayAdapter);
        ((RecyclerView) view.findViewById(R.id.day_recycler)).setLayoutManager(new GridLayoutManager(this,7,GridLayoutManager.VERTICAL,false));
        // Same wide size and bitmap height as the other wide previews.
        int withPx = (int) getResources().getDimension(R.dimen.dp_329);
        int heightPx = (int) getResources().getDimension(R.dimen.dp_155);
        view.layout(0, 0, withPx, heightPx);
        view.measure(withPx,heightPx);
        Bitmap bitmap = loadBitmapFromView((int) getResources().getDimension(R.dimen.dp_155),(int) getResources().getDimension(R.dimen.dp_14), view);
        calendarWeekImage.setImageBitmap(bitmap);
    }

    private void initCalendarMouthImage(){
        AppWidgetStyle appWidgetStyle = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGETCALENDARMOUTH");
        // The array layout is fixed by getEvents: [0] day cells, [1] first-day column, [2] 0 or 5,
        // [3] 6, [4] today's day of month. The casts below depend on that order.
        Object[] objects = getEvents(this);
        List<CalendarEventItem> calendarEventItems = (List<CalendarEventItem>)objects[0];
        String[] week;
        if (SharedUtil.getInstance(this).getBoolean("SUNDAYFIRST"))
            week = getResources().getStringArray(R.array.week);
        else
            week = getResources().getStringArray(R.array.week_2);
        // This formatter uses the device locale. Only the yyyy/MM part taken by substring(0,7) is
        // displayed, so the weekday text does not matter here.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MMddE");
        String str = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        View view = LayoutInflater.from(this).inflate(R.layout.appwidget_event_calendar_mouth,null,false);
        // Passes -1 where the week preview passes today's column.
        AppWidgetCalendarWeekAdapter calendarWeekAdapter = new AppWidgetCalendarWeekAdapter(this,week,-1,appWidgetStyle==null?Color.WHITE:Color.parseColor(appWidgetStyle.textColor));
        ((RecyclerView) view.findViewById(R.id.week_recycler)).setAdapter(calendarWeekAdapter);
        ((RecyclerView) view.findViewById(R.id.week_recycler)).setLayoutManager(new GridLayoutManager(this,7,GridLayoutManager.VERTICAL,false));
        ((TextView) view.findViewById(R.id.date_tx)).setText(str.substring(0,7));
        ((CalendarMouthOmitView)view.findViewById(R.id.calendarView)).setData(calendarEventItems,(Integer) objects[1],(Integer)objects[2],
                (Integer)objects[3], (Integer)objects[4],appWidgetStyle==null?"#000000":appWidgetStyle.textColor);
        // The style is applied after setData. setData already received the text color as a string,
        // with "#000000" as the fallback.
        if (appWidgetStyle != null) {
            ((TextView) view.findViewById(R.id.date_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            Drawable drawable = ((ImageView) view.findViewById(R.id.imageView28)).getDrawable();
            drawable.setTint(Color.parseColor(appWidgetStyle.textColor));
            ((ImageView) view.findViewById(R.id.imageView28)).setImageDrawable(drawable);
            if (appWidgetStyle.background.length() > 0){
                // A plain color tints only the parent. The image forms go into bgPicture.
                if (appWidgetStyle.background.charAt(0) == '#'){
                    ((ConstraintLayout) view.findViewById(R.id.parent)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                }else {
                    if (appWidgetStyle.background.contains("widgetsmallbackimage")){
                        ((ImageView) view.findViewById(R.id.bgPicture)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), getResources().getIdentifier(appWidgetStyle.background, "mipmap", getPackageName()), null));
                    }else {
                        Bitmap bitmap = getBase64ToBitmap(appWidgetStyle.background);
                        if (bitmap != null) {
                            ((ImageView) view.findViewById(R.id.bgPicture)).setImageBitmap(bitmap);
                        }
                    }
                }
            }
        }
        // The month grid is the tallest preview at 329 by 345 dp, and the bitmap is 345 dp tall.
        int withPx = (int) getResources().getDimension(R.dimen.dp_329);
        int heightPx = (int) getResources().getDimension(R.dimen.dp_345);
        view.layout(0, 0, withPx, heightPx);
        view.measure(withPx,heightPx);
        Bitmap bitmap = loadBitmapFromView((int) getResources().getDimension(R.dimen.dp_345),(int) getResources().getDimension(R.dimen.dp_14), view);
        calendarMouthImage.setImageBitmap(bitmap);
    }

    private void initQuadrantImage(){
        AppWidgetStyle appWidgetStyle = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGETQUADRANT");
        // Always uses R.array.week and ignores SUNDAYFIRST.
        String[] week = getResources().getStringArray(R.array.week);
        // The four queries differ only in the last argument, 0 to 3. Each result fills one block,
        // so eventList_N pairs with import_N.
        List<Event> eventList_1 =  DBOpenHelper.getInstance(this).getEvent(week,new Date(System.currentTimeMillis()),"-1",-1,1,0);
        List<Event> eventList_2 =  DBOpenHelper.getInstance(this).getEvent(week,new Date(System.currentTimeMillis()),"-1",-1,1,1);
        List<Event> eventList_3 =  DBOpenHelper.getInstance(this).getEvent(week,new Date(System.currentTimeMillis()),"-1",-1,1,2);
        List<Event> eventList_4 =  DBOpenHelper.getInstance(this).getEvent(week,new Date(System.currentTimeMillis()),"-1",-1,1,3);
        // Each block shows unfinished events first, then finished ones.
        sortEventList(eventList_1);sortEventList(eventList_2);sortEventList(eventList_3);sortEventList(eventList_4);
        View view = LayoutInflater.from(this).inflate(R.layout.appwidget_quadrant,null,false);
        ((TextView)view.findViewById(R.id.import_4_sum)).setText(String.valueOf(eventList_4.size()));
        ((TextView)view.findViewById(R.id.import_3_sum)).setText(String.valueOf(eventList_3.size()));
        ((TextView)view.findViewById(R.id.import_2_sum)).setText(String.valueOf(eventList_2.size()));
        ((TextView)view.findViewById(R.id.import_1_sum)).setText(String.valueOf(eventList_1.size()));
        // An empty block keeps its count of 0 but hides its list.
        if (eventList_4.size() == 0){
            ((ListView)view.findViewById(R.id.import_4_list)).setVisibility(View.GONE);
        }else {
            // Every block adapter receives the value 5 and the text color, with white as the
            // fallback.
            AppWidgetEventFinishListAdapter eventListAdapter = new AppWidgetEventFinishListAdapter(this,eventList_4,5,appWidgetStyle==null?Color.WHITE:Color.parseColor(appWidgetStyle.textColor));
            ((ListView)view.findViewById(R.id.import_4_list)).setAdapter(eventListAdapter);
        }
        if (eventList_3.size() == 0){
            ((ListView)view.findViewById(R.id.import_3_list)).setVisibility(View.GONE);
        }else {
            AppWidgetEventFinishListAdapter eventListAdapter = new AppWidgetEventFinishListAdapter(this,eventList_3,5,appWidgetStyle==null?Color.WHITE:Color.parseColor(appWidgetStyle.textColor));
            ((ListView)view.findViewById(R.id.import_3_list)).setAdapter(eventListAdapter);
        }
        if (eventList_2.size() == 0){
            ((ListView)view.findViewById(R.id.import_2_list)).setVisibility(View.GONE);
        }else {
            AppWidgetEventFinishListAdapter eventListAdapter = new AppWidgetEventFinishListAdapter(this,eventList_2,5,appWidgetStyle==null?Color.WHITE:Color.parseColor(appWidgetStyle.textColor));
            ((ListView)view.findViewById(R.id.import_2_list)).setAdapter(eventListAdapter);
        }
        if (eventList_1.size() == 0){
            ((ListView)view.findViewById(R.id.import_1_list)).setVisibility(View.GONE);
        }else {
            AppWidgetEventFinishListAdapter eventListAdapter = new AppWidgetEventFinishListAdapter(this,eventList_1,5,appWidgetStyle!=null?Color.parseColor(appWidgetStyle.textColor):Color.WHITE);
            ((ListView)view.findViewById(R.id.import_1_list)).setAdapter(eventListAdapter);
        }
        // The style is applied after the adapters are set, so the list backgrounds below also
        // reach lists that are hidden.
        if (appWidgetStyle != null) {
            ((TextView)view.findViewById(R.id.textView64)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            Drawable drawable = ((ImageView) view.findViewById(R.id.imageView28)).getDrawable();
            drawable.setTint(Color.parseColor(appWidgetStyle.textColor));
            ((ImageView) view.findViewById(R.id.imageView28)).setImageDrawable(drawable);
            if (appWidgetStyle.background.length() > 0){
                // A plain color goes on all four lists and the parent, so the whole card is one
                // color.
                if (appWidgetStyle.background.charAt(0) == '#'){
                    ((ListView) view.findViewById(R.id.import_1_list)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                    ((ListView) view.findViewById(R.id.import_2_list)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                    ((ListView) view.findViewById(R.id.import_3_list)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                    ((ListView) view.findViewById(R.id.import_4_list)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                    ((ConstraintLayout) view.findViewById(R.id.parent)).setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                }else {
                    // For the image forms all four lists become transparent, so the parent's
                    // background shows through every block.
                    if (appWidgetStyle.background.contains("widgetsmallbackimage")){
                        ((ListView) view.findViewById(R.id.import_1_list)).setBackgroundColor(0);
                        ((ListView) view.findViewById(R.id.import_2_list)).setBackgroundColor(0);
                        ((ListView) view.findViewById(R.id.import_3_list)).setBackgroundColor(0);
                        ((ListView) view.findViewById(R.id.import_4_list)).setBackgroundColor(0);
                        ((ConstraintLayout) view.findViewById(R.id.parent)).setBackground(ResourcesCompat.getDrawable(getResources(), getResources().getIdentifier(appWidgetStyle.background, "mipmap", getPackageName()), null));
                    }else {
                        ((ListView) view.findViewById(R.id.import_1_list)).setBackgroundColor(0);
                        ((ListView) view.findViewById(R.id.import_2_list)).setBackgroundColor(0);
                        ((ListView) view.findViewById(R.id.import_3_list)).setBackgroundColor(0);
                        ((ListView) view.findViewById(R.id.import_4_list)).setBackgroundColor(0);
                        Bitmap bitmap = getBase64ToBitmap(appWidgetStyle.background);
                        if (bitmap != null) {
                            ((ConstraintLayout) view.findViewById(R.id.parent)).setBackground(new BitmapDrawable(getResources(), bitmap));
                        }
                    }
                }
            }
        }
        // Same 329 by 345 dp size as the month preview.
        int withPx = (int) getResources().getDimension(R.dimen.dp_329);
        int heightPx = (int) getResources().getDimension(R.dimen.dp_345);
        view.layout(0, 0, withPx, heightPx);
        view.measure(withPx,heightPx);
        Bitmap bitmap = loadBitmapFromView((int) getResources().getDimension(R.dimen.dp_345),(int) getResources().getDimension(R.dimen.dp_14), view);
        quadrantImage.setImageBitmap(bitmap);
    }

    /**
     * Returns null on any failure. Base64.decode throws on malformed input, which is caught here,
     * and BitmapFactory returns null for bytes that do not form an image.
     */
    private Bitmap getBase64ToBitmap(String imgBase64Data) {
        Bitmap bitmap = null;
        try {
            byte[] arr = Base64.decode(imgBase64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(arr, 0, arr.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The width comes from the view's last measure and the height from hei, so callers must
     * measure first. radius is used for both corner axes.
     */
    private Bitmap loadBitmapFromView(int hei,int radius,View v) {
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), hei, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Path path = new Path();
        path.addRoundRect(0f, 0f, v.getMeasuredWidth(), hei, radius,radius, Path.Direction.CW);
        // The clip is set before the white fill, so only the rounded rectangle is painted. The
        // corners stay transparent in the new ARGB_8888 bitmap.
        c.clipPath(path);
        c.drawColor(Color.WHITE);
        // The view is laid out again at bitmap width by hei, so its content is placed for the
        // bitmap size. It is then drawn over the white fill.
        v.layout(0, 0, v.getMeasuredWidth(), hei);
        v.draw(c);
        return b;
    }

    @Override
    public void onClick(View v) {
        // Each preview maps to a fixed action string. Ids not listed here do nothing.
        switch (v.getId()){
            case R.id.list_image:
                openSetting("appwidget.list.setting");
                break;
            case R.id.finish_grid_image:
                openSetting("appwidget.finish.grid.setting");
                break;
            case R.id.finish_list_image:
                openSetting("appwidget.finish.list.setting2");
                break;
            case R.id.two_days_image:
                openSetting("appwidget.two.days.setting");
                break;
            case R.id.calendar_week_image:
                openSetting("appwidget.calendar.week.setting");
                break;
            case R.id.calendar_mouth_image:
                openSetting("appwidget.calendar.mouth.setting");
                break;
            case R.id.quadrant_image:
                openSetting("appwidget.quadrant.setting");
                break;
        }
    }

    /**
     * An explicit intent to AppWidgetSettingActivity. Its action is the only data passed, and it
     * names the widget kind.
     */
    private void openSetting(String name){
        Intent intent = new Intent(this,AppWidgetSettingActivity.class);
        intent.setAction(name);
        startActivity(intent);
    }

    //获取当月日历格子及其中的事件
    private Object[] getEvents(Context context){
        // Slots: [0] cells, [1] column of the 1st, [2] 0 with SUNDAYFIRST or 5 without, [3] always
        // 6, [4] today's day of month.
        Object[] objects = new Object[5];
        String[] week;
        // The flag picks the weekday array, whose order decides each weekday's column, and the
        // value put in slot 2.
        if (SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")) {
            objects[2] = 0;
            week = context.getResources().getStringArray(R.array.week);
        } else {
            objects[2] = 5;
            week = context.getResources().getStringArray(R.array.week_2);
        }
        objects[3] = 6;
        Date date = new Date(System.currentTimeMillis());
        // Locale.CHINA is fixed as in the week preview. The output is eight digits followed by the
        // weekday name, so the substrings below have fixed positions.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddE", Locale.CHINA);
        String yearDateStr = TimeUtils.date2String(date, format);
        int mScreenYear = Integer.parseInt(yearDateStr.substring(0,4));
        int mScreenMonth = Integer.parseInt(yearDateStr.substring(4,6));
        objects[4] = Integer.parseInt(yearDateStr.substring(6,8));
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence mScreenMonth-1. This sets the 1st of the month at
        // 00:00:00.
        calendar.set(mScreenYear, mScreenMonth-1, 1, 0, 0, 0);
        // set() leaves the milliseconds from getInstance in place, so subtracting time % 1000
        // brings the time back to exactly midnight.
        Date firstDate = new Date(calendar.getTime().getTime()- calendar.getTime().getTime()%1000);
        String str1 = TimeUtils.date2String(firstDate,format);
        // Index 8 is the first character of the weekday name, so index 9 is its second character.
        // The column lookup uses that character.
        String str2 = str1.substring(9,10);
        List<String> strings = Arrays.asList(week);
        int lineWeek = strings.indexOf(str2);//第一天在星期那个位置
        // maxDate is the number of days in the month, which fixes how many cells the month's own
        // days fill.
        int maxDate = judgeDaySum(mScreenYear, mScreenMonth);
        // Rounds the leading blanks plus the month's days up to whole weeks. Example: 31 days
        // starting in column 5 gives (31+5+6)/7*7 = 42 cells; 30 days starting in column 0 gives
        // 35.
        int cells = (maxDate+lineWeek+6)/7*7;
        List<CalendarEventItem> calendarEventItems = new ArrayList<>();
        for (int i=0;i<cells;i++)calendarEventItems.add(new CalendarEventItem());
        // Leading cells before the 1st get the previous month's dates, counting back (lineWeek -
        // i) days. The loop stops at the 1st's own column.
        for (int i=0;i<week.length;i++){
            if (week[i].equals(str2)) break;
            calendarEventItems.get(i).setDate(new Date(firstDate.getTime()- (lineWeek-i) *24L*60*60*1000));
        }
        // Cells from the 1st onward count forward one day each, so the trailing cells hold days of
        // the next month.
        for (int i=lineWeek; i<cells; i++){
            calendarEventItems.get(i).setDate(new Date(firstDate.getTime()+(i-lineWeek)*24L*60*60*1000));
        }
        // date1 is the first cell and date2 is the day after the last cell, so the query covers
        // the grid with an exclusive end.
        Date date1 = calendarEventItems.get(0).getDate();
        Date date2 = new Date(calendarEventItems.get(calendarEventItems.size()-1).getDate().getTime()+24L*60*60*1000);
        List<Event> eventList = DBOpenHelper.getInstance(context).getEventPeriod(date1,date2);
        for (Event event:eventList){
            Date date_1 = event.getStartDate();
            Date date_2 = event.getEndDate();
            // The start cell is the number of local days from date1. An event that begins before
            // the grid is clamped to cell 0.
            int i = date_1.getTime()>date1.getTime()?getDistance(date1,date_1):0;
            // An event that ends on or after date2 is clamped to the last cell, because date2 is
            // one day past it. Example: with 35 cells, j = 35 - 1 = 34.
            int j = date_2.getTime()>=date2.getTime()?getDistance(date1,date2)-1:getDistance(date1,date_2);
            // The event is added to every cell from i to j. If i is greater than j, nothing is
            // added.
            for (;i<=j;i++) calendarEventItems.get(i).getEvents().add(event);
        }
        for (CalendarEventItem item:calendarEventItems){
            // Pads every cell to at least four entries with blank Event objects. Cells that
            // already have more keep them all.
            while (item.getEvents().size() < 4){
                item.getEvents().add(new Event());
            }
        }
        objects[0] = calendarEventItems;
        objects[1] = lineWeek;
        return objects;
    }

    /**
     * Whole-day difference between two instants. Day boundaries are local midnight in the device
     * time zone.
     */
    private int getDistance(Date date1,Date date2){
        // Shifts each time by the local zone offset and counts whole local days since the epoch.
        long time_1 = date1.getTime()+TimeZone.getDefault().getOffset(date1.getTime());
        // Each instant is shifted by its own zone offset, so a daylight-saving change between the
        // two does not move either day number. Example: 23:00 and 01:00 on the next local day give
        // 1.
        long time_2 = date2.getTime()+TimeZone.getDefault().getOffset(date2.getTime());
        // The difference of local day numbers is a whole number of days. If date2 is before date1
        // the count is negative.
        return (int) (time_2/(1000L * 60 * 60 * 24) - time_1/(1000L * 60 * 60 * 24));
    }

    /**
     * Returns the number of days in a 1-based month. A month outside 1 to 12 throws
     * ArrayIndexOutOfBoundsException.
     */
    private int judgeDaySum(int mScreenYear,int mScreenMonth){
        int[] daySum = {31,29,31,30,31,30,31,31,30,31,30,31};
        // Century years are leap years only when divisible by 400, and other years when divisible
        // by 4. So 1900 gives February 28 days, 2000 gives 29, and 2024 gives 29.
        if (!((mScreenYear%100==0)?(mScreenYear%400==0):(mScreenYear%4==0&&mScreenYear%100!=0))){
            daySum[1] = 28;
        }
        return daySum[mScreenMonth-1];
    }

    /**
     * A bottom sheet with a paged, horizontal tutorial and a switch that stays in sync with the
     * current page in both directions.
     */
    public void openLesson(View view){
        BottomSheetDialog dialog = new BottomSheetDialog(this,R.style.BottomSheetDialog);
        // The sheet opens fully expanded instead of at its peek height.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_appwidget_lesson,null,false);
        dialog.setContentView(view1);
        Switch toggle = view1.findViewById(R.id.Switch);
        RecyclerView recyclerView = view1.findViewById(R.id.recyclerView);
        // Checking the switch scrolls to page 1 and shows block1. Unchecking scrolls to page 0 and
        // shows block3.
        toggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                recyclerView.smoothScrollToPosition(1);
                view1.findViewById(R.id.block3).setVisibility(View.GONE);
                view1.findViewById(R.id.block1).setVisibility(View.VISIBLE);
            }else {
                recyclerView.smoothScrollToPosition(0);
                view1.findViewById(R.id.block1).setVisibility(View.GONE);
                view1.findViewById(R.id.block3).setVisibility(View.VISIBLE);
            }
        });
        // When scrolling stops, the switch is set from the adapter's index field, so a swipe also
        // updates the switch.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    int index = ((AppLessonAdapter)recyclerView.getAdapter()).index;
                    // setChecked notifies the listener only when the state actually changes, so
                    // this sync does not loop back into another scroll.
                    toggle.setChecked(index==1);
                }
            }
        });
        String[] lessons = getResources().getStringArray(R.array.appwidget_lesson);
        AppLessonAdapter lessonAdapter = new AppLessonAdapter(this, lessons);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setAdapter(lessonAdapter);
        // PagerSnapHelper makes each swipe settle on exactly one tutorial page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        view1.findViewById(R.id.cancelBtn).setOnClickListener(v -> {
            dialog.cancel();
        });
        // The dialog always opens on the first page.
        recyclerView.scrollToPosition(0);
        dialog.show();
    }
}
