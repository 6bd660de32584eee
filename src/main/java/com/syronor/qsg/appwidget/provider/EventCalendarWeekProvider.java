/*
 * Draws the current week's events as a bitmap and pushes it to every instance of this week widget,
 * with three tap targets. onUpdate finds today's column and queries events from the start of this
 * week to the start of the next, optionally dropping completed ones. It also builds seven
 * day-of-month labels. Then, for each widget id, getBitmap renders an off-screen layout with the
 * style applied, and RemoteViews carries the result. Widget ids are stored under
 * "APPWIDGETCALENDARWEEK": onUpdate adds them, onDeleted removes them, and onReceive reads them to
 * redraw on the app's own update broadcast.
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
import android.net.Uri;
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
import com.syronor.qsg.adapter.AppWidgetCalendarWeekAdapterNew;
import com.syronor.qsg.bean.AppWidgetStyle;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.setting.appwidget.AppWidgetSettingActivity;
import com.syronor.qsg.util.AppWidgetUtilsKt;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.widget.CalendarWeekAppWidgetView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventCalendarWeekProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The custom update action has no ids attached, so the saved list is read back; a null or
        // empty list means nothing is redrawn.
        if ("appwidget.calendar.week.update".equals(intent.getAction())) {
            int[] appWidgetIds = DBOpenHelper.getInstance(context).getAppWidgetId("APPWIDGETCALENDARWEEK");
            if (appWidgetIds == null) {
                return;
            }
            if (appWidgetIds.length > 0) {
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Removes each deleted instance from the saved list so future update broadcasts skip it.
        for (int appWidgetId : appWidgetIds) {
            DBOpenHelper.getInstance(context).deleteAppWidgetId("APPWIDGETCALENDARWEEK", appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        UMEvents umEvents = UMEvents.INSTANCE;
        // Only passes a fixed label to UMEvents when the first instance of this provider is
        // placed.
        umEvents.addAppWidgetMounted("微件-周视图-大");

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        AppWidgetStyle appWidgetStyle = DBOpenHelper.getInstance(context).getAppWidgetStyle("APPWIDGETCALENDARWEEK");
        String[] weeks = SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST") ? context.getResources().getStringArray(R.array.week_new) : context.getResources().getStringArray(R.array.week_2_new);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // day is today's column, 0 to 6, counted from Sunday or Monday according to SUNDAYFIRST;
        // it positions the date labels and is passed to the adapter.
        int day = MultyLanguageUtil.getDayOfWeekIndex(calendar.get(Calendar.DAY_OF_WEEK), SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST"));



        Calendar weekCalendar = Calendar.getInstance();
        if (SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")) {
            weekCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        } else {
            weekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        }
        // With the first day set per the flag, moving DAY_OF_WEEK to it lands on the start of the
        // current week. Clearing hour, minute, second and millisecond makes it midnight, and
        // adding one week gives the start of next week.
        weekCalendar.set(Calendar.DAY_OF_WEEK, weekCalendar.getFirstDayOfWeek());
        weekCalendar.set(Calendar.HOUR_OF_DAY, 0);
        weekCalendar.set(Calendar.SECOND, 0); // 秒设置为0
        weekCalendar.set(Calendar.MINUTE, 0); // 分设置为0
        weekCalendar.set(Calendar.MILLISECOND, 0); // 毫秒设置为0
        weekCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        // nextSunday holds next week's start minus 7 days, which is this week's start, and start
        // holds next week's start, so the query spans exactly the current week. 24*60*60*1000*7 is
        // 604,800,000, which fits in an int.
        Date nextSunday = new Date(weekCalendar.getTimeInMillis() - 24 * 60 * 60 * 1000 * 7);
        Date start = new Date(weekCalendar.getTimeInMillis());
        DBOpenHelper dbOpenHelper = DBOpenHelper.getInstance(context);
        List<Event> insetEvents = dbOpenHelper.getEventPeriod(nextSunday, start);
        List<Event> events = new ArrayList<>();
        // Unless the show-completed setting is on, events whose finishWork equals 1 are left out.
        if (MmkvUtils.INSTANCE.getAppWidgetCalendarWeekShowCompleted()) {
            events.addAll(insetEvents);
        } else {
            for (Event event : insetEvents) {
                if (event.getFinishWork() != 1) {
                    events.add(event);
                }
            }
        }
        String[] dataDays = new String[7];
        // The labels run from this week's first day: label i is today moved by i - day days. With
        // today in column 2, label 0 is two days ago and label 6 is four days ahead.
        for (int i = 0; i < 7; i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(System.currentTimeMillis() + 24L * 60 * 60 * 1000 * (i - day)));
            dataDays[i] = c.get(Calendar.DAY_OF_MONTH) + "";
        }
        for (int appWidgetId : appWidgetIds) {
            DBOpenHelper.getInstance(context).addAppWidgetId("APPWIDGETCALENDARWEEK", appWidgetId);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_event_calendar_week_for_appwidget);
            // getBitmap runs inside the loop, so the layout is inflated and drawn once per widget
            // id even though the inputs do not change.
            remoteViews.setImageViewBitmap(R.id.iv_content, getBitmap(context, events, dataDays, appWidgetStyle, weeks, day));

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("IS_FROM_WIDGET", true);
            intent.setAction("appwidget.calendar.week.start");
            // All three PendingIntents use request code 0. The main and add intents share
            // component and action and differ only in extras, which intent matching ignores.
            // Storing each intent's own URI as its data makes them distinct, so
            // FLAG_UPDATE_CURRENT does not merge them into one.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteViews.setOnClickPendingIntent(R.id.rl_container,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                            : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            // The setting icon opens AppWidgetSettingActivity, with the action name passed as an
            // extra rather than as the intent action.
            Intent settingIntent = new Intent(context, AppWidgetSettingActivity.class);
            settingIntent.putExtra("action", "appwidget.calendar.week.setting");
            settingIntent.setData(Uri.parse(settingIntent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteViews.setOnClickPendingIntent(R.id.iv_setting,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getActivity(context, 0, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                            : PendingIntent.getActivity(context, 0, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            // The add icon opens MainActivity like a container tap, but also carries isAdd=true.
            Intent addIntent = new Intent(context, MainActivity.class);
            addIntent.putExtra("IS_FROM_WIDGET", true);
            addIntent.putExtra("isAdd", true);
            addIntent.setAction("appwidget.calendar.week.start");
            addIntent.setData(Uri.parse(addIntent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteViews.setOnClickPendingIntent(R.id.imageView28,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getActivity(context, 0, addIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                            : PendingIntent.getActivity(context, 0, addIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Builds and flattens the off-screen week layout in order: the adapter for headings and dates,
     * the month heading, either the event view or the empty-state view, then style colors and
     * background, and finally a fixed-size bitmap.
     */
    private Bitmap getBitmap(Context context, List<Event> events, String[] days, AppWidgetStyle appWidgetStyle, String[] weeks, int day) {
        View view = LayoutInflater.from(context).inflate(R.layout.appwidget_event_calendar_week, null, false);
        AppWidgetCalendarWeekAdapterNew adapter;
        adapter = new AppWidgetCalendarWeekAdapterNew(context, weeks, days, day, appWidgetStyle == null ? -1 : Color.parseColor(appWidgetStyle.textColor));
        ((RecyclerView) view.findViewById(R.id.week_recycler)).setAdapter(adapter);
        ((RecyclerView) view.findViewById(R.id.week_recycler)).setLayoutManager(new GridLayoutManager(context, 7, RecyclerView.VERTICAL, false));
        String date = new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis()));
        ((TextView) view.findViewById(R.id.date_tx)).setText(date);
        // With no events the empty-state view is shown, and the calendar view is removed from the
        // layout.
        if (events.size() == 0) {
            view.findViewById(R.id.nothing).setVisibility(View.VISIBLE);
            view.findViewById(R.id.calendarView).setVisibility(View.GONE);
        } else {
            ((CalendarWeekAppWidgetView) view.findViewById(R.id.calendarView)).setEvents(events,5);
        }
        ImageView bgIv = view.findViewById(R.id.bgPicture);
        if (appWidgetStyle != null) {
            ((TextView) view.findViewById(R.id.date_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            Drawable icon = ((ImageView) view.findViewById(R.id.imageView28)).getDrawable();
            // mutate gives this drawable its own state, so the tint does not change other
            // drawables loaded from the same resource.
            icon.mutate();
            icon.setTint(Color.parseColor(appWidgetStyle.textColor));
            ((ImageView) view.findViewById(R.id.imageView28)).setImageDrawable(icon);
            Drawable settingIcon = ((ImageView) view.findViewById(R.id.iv_setting)).getDrawable();
            settingIcon.mutate();
            settingIcon.setTint(Color.parseColor(appWidgetStyle.textColor));
            ((ImageView) view.findViewById(R.id.iv_setting)).setImageDrawable(settingIcon);
            // A leading '#' means a color string, and a value containing "widgetsmallbackimage" is
            // looked up as a mipmap resource by name. Any other value is decoded as Base64 image
            // data, and an empty value falls back to white.
            if (appWidgetStyle.background.length() > 0) {
                if (appWidgetStyle.background.charAt(0) == '#') {
                    bgIv.setBackgroundColor(Color.parseColor(appWidgetStyle.background));
                } else {
                    if (appWidgetStyle.background.contains("widgetsmallbackimage")) {
                        Drawable d = ResourcesCompat.getDrawable(context.getResources(),
                                context.getResources().getIdentifier(appWidgetStyle.background,
                                        "mipmap", context.getPackageName()),
                                null);
                        bgIv.setImageDrawable(d);
                    } else {
                        Bitmap bitmap = AppWidgetUtilsKt.getBase64ToBitmap(appWidgetStyle.background);
                        // A failed decode leaves the image view without a picture rather than
                        // throwing.
                        if (bitmap != null) {
                            bgIv.setImageBitmap(bitmap);
                        }
                    }
                }

            } else {
                bgIv.setBackgroundColor(Color.WHITE);
            }
            // bgAlpha is a percentage applied to the background view only: 40 becomes 0.4f.
            bgIv.setAlpha(appWidgetStyle.bgAlpha * 1.0f / 100);
        } else {
            bgIv.setBackgroundColor(Color.WHITE);
        }
        int viewWidth = (int) context.getResources().getDimension(R.dimen.dp_329);
        // The height is a fixed 155 dp converted to pixels, while the width comes from the dp_329
        // resource, so the bitmap size does not depend on the actual widget size.
        int viewHeight = ViewUtilsKt.getDp2px(155.0f);
        view.layout(0, 0, viewWidth, viewHeight);
        view.measure(viewWidth, viewHeight);
        int cornerRadius = (int) context.getResources().getDimension(R.dimen.dp_14);
        // The dp_14 value is passed to the bitmap helper as cornerRadius alongside the height; the
        // returned bitmap is the widget's whole image content.
        return AppWidgetUtilsKt.loadBitmapFromViewNoColor(viewHeight, cornerRadius, view);
    }
}
