/*
 * Renders the current month as a grid with its events into a bitmap and pushes it to every
 * home-screen instance of this widget. onUpdate reads the stored style and the week-start flag and
 * calls getEvents once to build the grid cells. Then, for each widget id, it inflates an
 * off-screen layout, fills it, draws it to a bitmap and wraps that in RemoteViews with a click
 * intent. Widget ids are kept in the database under "APPWIDGETCALENDARMOUTH": onUpdate adds them,
 * onDeleted removes them, and onReceive reads them back to redraw on the app's own update
 * broadcast. getEvents uses judgeDaySum for the month length and getDistance to map event dates
 * onto cell indexes.
 */
package com.syronor.qsg.appwidget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.adapter.AppWidgetCalendarWeekAdapter;
import com.syronor.qsg.bean.AppWidgetStyle;
import com.syronor.qsg.bean.CalendarEventItem;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.AppWidgetUtilsKt;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.RestoreActivity;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.widget.CalendarMouthOmitView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class EventCalendarMouthProvider extends AppWidgetProvider{
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The app's own update action carries no widget ids, so the ids saved by onUpdate are read
        // back from the database; a null or empty result means no instance is registered and
        // nothing is redrawn.
        if("appwidget.calendar.mouth.update".equals(intent.getAction())){
            int[] appWidgetIds = DBOpenHelper.getInstance(context).getAppWidgetId("APPWIDGETCALENDARMOUTH");
            if(appWidgetIds==null){
                return;
            }
            if(appWidgetIds.length>0){
                onUpdate(context, AppWidgetManager.getInstance(context),appWidgetIds);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Drops each removed instance from the stored id list so later update broadcasts no longer
        // target it.
        for(int appWidgetId:appWidgetIds){
            DBOpenHelper.getInstance(context).deleteAppWidgetId("APPWIDGETCALENDARMOUTH",appWidgetId);
        }

    }

    @Override
    public void onEnabled(Context context) {
        UMEvents umEvents = UMEvents.INSTANCE;
        // Runs when the first instance of this provider is placed, and only passes a fixed label
        // to UMEvents.
        umEvents.addAppWidgetMounted("微件-月视图-大");

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        int textColorResId = -1;
        AppWidgetStyle appWidgetStyle = DBOpenHelper.getInstance(context).getAppWidgetStyle("APPWIDGETCALENDARMOUTH");
        // The event grid is built once and shared by every widget id in this pass, so all
        // instances show the same month.
        Object[] events = getEvents(context);
        List<CalendarEventItem> calendarEventItems = (List<CalendarEventItem>) events[0];
        // The column headings follow the same SUNDAYFIRST flag that getEvents uses for cell
        // positions, which keeps headings and dates aligned.
        String[] weeks = SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")?context.getResources().getStringArray(R.array.week):context.getResources().getStringArray(R.array.week_2);
        for(int appWidgetId:appWidgetIds){
            // Saving the id here is what lets onReceive find this instance later; the id is saved
            // again on every update.
            DBOpenHelper.getInstance(context).addAppWidgetId("APPWIDGETCALENDARMOUTH",appWidgetId);

            // A widget host can show only the limited set of views that RemoteViews supports, so
            // the custom calendar view and the RecyclerView are laid out off-screen here and later
            // flattened into one bitmap.
            View view = LayoutInflater.from(context).inflate(R.layout.appwidget_event_calendar_mouth,null,false);
            // Without a stored style the adapter gets -1 as its color; with a style, textColor
            // must be a string that Color.parseColor accepts, or the call throws.
            AppWidgetCalendarWeekAdapter adapter = new AppWidgetCalendarWeekAdapter(context,weeks,textColorResId==-1?-1:textColorResId,appWidgetStyle==null?-1:Color.parseColor(appWidgetStyle.textColor));
            ((RecyclerView)view.findViewById(R.id.week_recycler)).setAdapter(adapter);
            ((RecyclerView)view.findViewById(R.id.week_recycler)).setLayoutManager(new GridLayoutManager(context,7,RecyclerView.VERTICAL,false));

            Calendar calendar = Calendar.getInstance();
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH)+1;
            // The heading is the year and month without zero padding, so March gives "/3" after
            // the year. Calendar.MONTH is 0-based, hence the +1.
            String date = new StringBuilder().append(y).append("/").append(m).toString();
            ((TextView)view.findViewById(R.id.date_tx)).setText(date);
            ((CalendarMouthOmitView)view.findViewById(R.id.calendarView)).setData(calendarEventItems,(int)events[1],(int)events[2],(int)events[3],(int)events[4],appWidgetStyle==null?"#000000":appWidgetStyle.textColor);
            ImageView bgIv = view.findViewById(R.id.bgPicture);
            if(appWidgetStyle!=null){
                ((TextView)view.findViewById(R.id.date_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
                Drawable icon = ((ImageView)view.findViewById(R.id.imageView28)).getDrawable();
                icon.setTint(Color.parseColor(appWidgetStyle.textColor));
                ((ImageView)view.findViewById(R.id.imageView28)).setImageDrawable(icon);
                // The background value picks one of three sources. A leading '#' means a color
                // string, and a value containing "widgetsmallbackimage" is a mipmap resource name
                // looked up at run time. Anything else is decoded as Base64 image data, and an
                // empty value falls back to white.
                if(appWidgetStyle.background.length()>0){
                    if(appWidgetStyle.background.charAt(0)=='#'){
                        bgIv.setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                    }else{
                        if(appWidgetStyle.background.contains("widgetsmallbackimage")){
                            Drawable d = ResourcesCompat.getDrawable(context.getResources(),
                                    context.getResources().getIdentifier(appWidgetStyle.background,
                                            "mipmap", context.getPackageName()),
                                    null);
                            bgIv.setImageDrawable(d);
                        }else{
                            // When decoding fails this is null, and the image view is left without
                            // a picture instead of throwing.
                            Bitmap bitmap = AppWidgetUtilsKt.getBase64ToBitmap(appWidgetStyle.background);
                            if(bitmap!=null){
                                bgIv.setImageBitmap(bitmap);
                            }
                        }
                    }

                }else{
                    bgIv.setBackgroundColor(Color.WHITE);
                }
                // bgAlpha is a percentage: 60 becomes 0.6f opacity, applied to the background view
                // only.
                bgIv.setAlpha(appWidgetStyle.bgAlpha*1.0f/100);
            }else{
                bgIv.setBackgroundColor(Color.WHITE);
            }
            // Fixed sizes from dimension resources set the bitmap size, so the rendered image does
            // not depend on the real widget cell size.
            int viewWidth = (int)context.getResources().getDimension(R.dimen.dp_329);
            int viewHeight = (int)context.getResources().getDimension(R.dimen.dp_345);
            view.layout(0,0,viewWidth,viewHeight);
            view.measure(viewWidth,viewHeight);
            int divider = (int)context.getResources().getDimension(R.dimen.dp_14);
            // The dp_14 value goes to the bitmap helper along with the height; the returned bitmap
            // becomes the widget's whole content.
            Bitmap bitmap = AppWidgetUtilsKt.loadBitmapFromViewNoColor(viewHeight,divider,view);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.appwidget_big_common_layout);
            remoteViews.setImageViewBitmap(R.id.image,bitmap);

            // Tapping the image opens RestoreActivity, with an extra and an action that mark the
            // launch as coming from this widget.
            Intent intent = new Intent(context, RestoreActivity.class);
            intent.putExtra("IS_FROM_WIDGET",true);
            intent.setAction("appwidget.calendar.mouth.start");
            // FLAG_IMMUTABLE exists only from API 23, so older versions get the plain update flag.
            // With request code 0 and identical intents, every instance shares one PendingIntent.
            remoteViews.setOnClickPendingIntent(R.id.image,
                    Build.VERSION.SDK_INT>=Build.VERSION_CODES.M?PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE)
                            :PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT));

            appWidgetManager.updateAppWidget(appWidgetId,remoteViews);
        }
    }


    /**
     * 返回数组，供CalendarMouthOmitView的setData使用：
     * index 0:每一格的日期与事件列表
     * index 1:当月第一天在一周中的位置
     * index 2:周日为首时为0，否则为5
     * index 3:固定为6
     * index 4:今天是几号
     * */
    private Object[] getEvents(Context context){
        // Slots 2 and 3 are fixed values passed straight through to CalendarMouthOmitView.
        Object[] objects = new Object[5];
        if(SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")){
            objects[2] =0;
        }else{
            objects[2] = 5;
        }
        objects[3] =6;
        Date nowDate = new Date(System.currentTimeMillis());
        // Year, month and day are parsed out of a yyyyMMdd string of the current time; d goes into
        // slot 4 to mark today in the grid.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String queryDate = format.format(nowDate);
        int y = Integer.parseInt(queryDate.substring(0,4));
        int m = Integer.parseInt(queryDate.substring(4,6));
        int d = Integer.parseInt(queryDate.substring(6,8));
        objects[4] = d;
        Calendar calendar = Calendar.getInstance();
        // set leaves the current time's milliseconds in place, so the next line strips them by
        // subtracting the remainder modulo 1000, giving local midnight on the 1st.
        calendar.set(y,m-1,1,0,0,0);
        Date firstDate = new Date(calendar.getTime().getTime()-calendar.getTime().getTime()%1000);//当前月的第一天
        Calendar c1 = Calendar.getInstance();
        c1.setTime(firstDate);
        // A negative index from the helper is clamped to 0 so the grid never starts before cell 0.
        int firstDayOfWeek = MultyLanguageUtil.getDayOfWeekIndex(c1.get(Calendar.DAY_OF_WEEK), SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST"));//当月第一天在一周中的位置(0-6)
        if(firstDayOfWeek<0){
            firstDayOfWeek = 0;
        }
        int daySum = judgeDaySum(y,m);//获取当前月份的总天数
        // Leading blanks plus month days are rounded up to whole weeks. With the 1st in column 3
        // and 31 days, (3+31+6)/7 = 5 rows, or 35 cells.
        int sum =((firstDayOfWeek+daySum+6)/7)*7;//list记录所有天数，包括前后的填充天数
        List<CalendarEventItem> list = new ArrayList<>();
        for(int i=0;i<sum;i++){
            CalendarEventItem item = new CalendarEventItem();
            list.add(item);
        }
        int size = list.size();
        //保存前面用来填充的天数
        for(int i=0;i<7;i++){
            if(firstDayOfWeek==i){
                break;
            }
            if(i<size) {
                list.get(i).setDate(new Date(firstDate.getTime() - 24L * 60 * 60 * 1000 * (firstDayOfWeek - i)));
            }
        }
        //保存这个月的日期
        for(int i=firstDayOfWeek;i<sum;i++){
            if(i<size) {
                list.get(i).setDate(new Date(firstDate.getTime() + 24L * 60 * 60 * 1000 * (i - firstDayOfWeek)));
            }
        }

        Date start = list.get(0).getDate();
        Date end = list.get(list.size()-1).getDate();
        // end moves one day past the last cell so the query covers that whole day; 24*60*60*1000
        // is 86,400,000, which fits in an int.
        end = new Date(end.getTime()+24*60*60*1000);//把时间延长一天，避免最后一天无法计算

        DBOpenHelper dbOpenHelper = DBOpenHelper.getInstance(context);
        List<Event> events = dbOpenHelper.getEventPeriod(start,end);
        for(Event event:events){
            Date eventStart = event.getStartDate();
            Date eventEnd = event.getEndDate();
            // Events that start before the grid are clipped to cell 0. Events that run past it are
            // clipped to the last cell, since getDistance(start,end)-1 is that cell's index.
            int startIndex = eventStart.getTime()>start.getTime()?getDistance(start,eventStart):0;
            int endIndex = eventEnd.getTime()>=end.getTime()? getDistance(start,end)-1:getDistance(start,eventEnd);
            for(int i=startIndex;i<=endIndex;i++){
                // The bound check keeps an index beyond the grid from throwing.
                if(i<list.size()) {
                    list.get(i).getEvents().add(event);
                }
            }
        }
        //每天的事件不足4个时，用空事件填充至4个
        for(CalendarEventItem item:list){
            // Padding gives every cell at least four entries so the view can read four rows per
            // day; cells with more events keep all of them.
            while (item.getEvents().size()<4){
                Event placeEvent = new Event();
                item.getEvents().add(placeEvent);
            }
        }

        objects[0] = list;
        objects[1] = firstDayOfWeek;
        return objects;
    }

    // 按设备时区的自然日计算两个时间相差的天数
    private int getDistance(Date date1,Date date2){
        // Day boundaries are midnight in the device zone.
        long d1 = (date1.getTime()+TimeZone.getDefault().getOffset(date1.getTime()))/86400000L;
        long d2 = (date2.getTime()+TimeZone.getDefault().getOffset(date2.getTime()))/86400000L;
        // The result is negative when date2 falls on an earlier local day than date1; instants at
        // 23:00 and at 01:00 the next local day give 1.
        return (int)(d2-d1);
    }

    /**
     * Returns the length of month mouth (1-12) in year. February starts at 29 and drops to 28
     * unless the year is divisible by 4 and, for century years, also by 400.
     */
    private int judgeDaySum(int year,int mouth){
        int[] days = new int[]{31,29,31,30,31,30,31,31,30,31,30,31};
        boolean isRunNian = false;
        if(year%100==0){
            if(year%400==0){
                isRunNian = true;
            }
        }else{
            if(year%4==0){
                isRunNian = true;
            }
        }
        if(!isRunNian){
            days[1] = 28;
        }
        return days[mouth-1];
    }
}
