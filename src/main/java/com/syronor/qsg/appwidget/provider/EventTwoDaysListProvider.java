/*
 * Home-screen widget provider that shows today's and tomorrow's events side by side. onUpdate
 * reads both days from DBOpenHelper, counts unfinished events, filters and sorts the two lists,
 * and copies them into the shared static lists. For each widget it then builds RemoteViews with
 * click intents, a pre-rendered bitmap from getBitmap and two remote-adapter lists, and marks both
 * lists as changed. Widget IDs are stored under the "APPWIDGETTWODAYS" key on update and removed
 * on deletion, so onReceive can refresh every placed widget when the custom update action arrives.
 */
package com.syronor.qsg.appwidget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.AppWidgetEventListAdapter;
import com.syronor.qsg.appwidget.server.TwoDaysTodayServer;
import com.syronor.qsg.appwidget.server.TwoDaysTomorrowServer;
import com.syronor.qsg.bean.AppWidgetStyle;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.setting.appwidget.AppWidgetSettingActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.AppWidgetUtilsKt;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SortUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventTwoDaysListProvider extends AppWidgetProvider {
    /**
     * Both lists are public and static and are cleared and refilled on each onUpdate, before the
     * widgets are told their list data changed, so they always hold the latest filtered and sorted
     * lists for today and tomorrow.
     */
    public static final List<Event> mTodayData = new ArrayList<>();
    public static final List<Event> mTomorrowData = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The custom "appwidget.two.days.update" action carries no widget IDs, so the IDs recorded
        // in the database are loaded and passed to onUpdate. If nothing is recorded, the action is
        // ignored.
        if ("appwidget.two.days.update".equals(intent.getAction())) {
            int[] ids = DBOpenHelper.getInstance(context).getAppWidgetId("APPWIDGETTWODAYS");
            if (ids != null && ids.length > 0) {
                onUpdate(context, AppWidgetManager.getInstance(context), ids);
            }

        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Each deleted ID is removed from the stored set so later custom-update broadcasts no
        // longer try to redraw it.
        for (int appWidgetId : appWidgetIds) {
            DBOpenHelper.getInstance(context).deleteAppWidgetId("APPWIDGETTWODAYS", appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        UMEvents.INSTANCE.addAppWidgetMounted("微件-今明待办");
    }

    /**
     * Moves finished events to the end of the list, keeping the order of the rest.
     *
     * @param listData events to reorder in place
     */
    private void sortEventList(List<Event> listData) {
        // i points at the next unchecked element and only advances past unfinished ones. A
        // finished element at i is moved to the end, so the loop runs once per original element.
        // Example: [F1, U1, F2] becomes [U1, F2, F1] after the first pass and ends as [U1, F1,
        // F2].
        int i = 0;
        for (int j = 0; j < listData.size(); j++) {
            if (listData.get(i).getFinishWork() != 0) {
                Event evAtDateTimeFinish = listData.get(i);
                listData.remove(i);
                listData.add(evAtDateTimeFinish);

            } else {
                i++;
            }

        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // This preference is passed as the last query argument for today only; tomorrow's query
        // always passes false.
        boolean showConflict = MmkvUtils.INSTANCE.getAppWidgetTwoDaysListShowAll();
        AppWidgetStyle appWidgetStyle = DBOpenHelper.getInstance(context).getAppWidgetStyle("APPWIDGETTWODAYS");

        // today's events
        List<Event> allToday = DBOpenHelper.getInstance(context).getEventWholeDay(new Date(System.currentTimeMillis()), true, showConflict);
        // tomorrow's events
        List<Event> allTomo = DBOpenHelper.getInstance(context).getEventWholeDay(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000), true,false);
        // unfinished count for today
        int todayCount = 0;
        // Counts come from the full query results before the show-completed filter, so the numbers
        // on the widget do not change with that setting. Only events with finishWork 0 and type
        // other than 1 are counted.
        for (Event ev : allToday) {
            if (ev.getFinishWork() == 0 && ev.getType() != 1) {
                todayCount++;
            }
        }
        // unfinished count for tomorrow
        int tomorrowCount = 0;
        for (Event ev : allTomo) {
            if (ev.getFinishWork() == 0 && ev.getType() != 1) {
                tomorrowCount++;
            }
        }

        List<Event> evsToday = new ArrayList<>();
        List<Event> evsTomo = new ArrayList<>();
        boolean showCompleted = MmkvUtils.INSTANCE.getAppWidgetTwoDaysListShowCompleted();
        // When completed events are hidden, only those with finishWork exactly 1 are dropped, so
        // any other non-zero value still appears even though it was not counted above.
        if (showCompleted) {
            evsToday.addAll(allToday);
            evsTomo.addAll(allTomo);
        } else {
            for (int i = 0; i < allToday.size(); i++) {
                if (allToday.get(i).getFinishWork() != 1) {
                    evsToday.add(allToday.get(i));
                }
            }
            for (int i = 0; i < allTomo.size(); i++) {
                if (allTomo.get(i).getFinishWork() != 1) {
                    evsTomo.add(allTomo.get(i));
                }
            }
        }

        SortUtilsKt.sortEvents(evsToday,true);
        SortUtilsKt.sortEvents(evsTomo,true);

        // The shared lists are refilled before the widget loop so they are complete when
        // notifyAppWidgetViewDataChanged runs at the end of each iteration.
        mTodayData.clear();
        mTodayData.addAll(evsToday);

        mTomorrowData.clear();
        mTomorrowData.addAll(evsTomo);

        for (int appWidgetId : appWidgetIds) {
            // Each ID is recorded on every update, which lets onReceive find widgets placed before
            // the database held any entry for them.
            DBOpenHelper.getInstance(context).addAppWidgetId("APPWIDGETTWODAYS", appWidgetId);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_days_list_for_twodays);
            Intent intent = new Intent(context, MainActivity.class);
            // Setting the data to the intent's own URI form makes its extras and action part of
            // the intent's identity when PendingIntents are matched.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            // FLAG_IMMUTABLE exists only from API 23 (M), so older devices get the same
            // PendingIntent without it.
            views.setOnClickPendingIntent(R.id.parent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            Intent settingIntent = new Intent(context, AppWidgetSettingActivity.class);
            settingIntent.putExtra("action", "appwidget.two.days.setting");
            // The "action" extra becomes part of the data URI, so this intent no longer matches
            // the MainActivity one even though both use request code 0.
            settingIntent.setData(Uri.parse(settingIntent.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent settingPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getActivity(context, 0, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, 0, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.iv_setting, settingPendingIntent);
            // Tapping tomorrow's count opens the same settings screen as the settings icon.
            views.setOnClickPendingIntent(R.id.number_tomorrow_tx, settingPendingIntent);

            // The static part of the widget is rendered as a single bitmap by getBitmap, while the
            // two event lists below stay live through remote adapters.
            views.setImageViewBitmap(R.id.iv_content, getBitmap(context, todayCount, tomorrowCount, appWidgetStyle, evsToday, evsTomo));

            Intent intentT = new Intent(context, TwoDaysTodayServer.class);
            // Giving the service intent a unique data URI keeps the today and tomorrow adapter
            // intents apart, since the collection service identifies its factories by intent.
            intentT.setData(Uri.parse(intentT.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(R.id.eventList, intentT);
            Intent intenttPendingIntentT = new Intent(context, MainActivity.class);
            intenttPendingIntentT.setAction("appwidget.two.days.update");
            // Templates for collection items must be mutable on API 31 (S) and later so each row's
            // fill-in intent can be merged into them.
            views.setPendingIntentTemplate(R.id.eventList, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(context, 0, intenttPendingIntentT, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) : PendingIntent.getActivity(context, 0, intenttPendingIntentT, PendingIntent.FLAG_UPDATE_CURRENT));
            // When a day has no events, its list is hidden and its placeholder text is shown
            // instead. The same switch is repeated in getBitmap for the rendered image.
            if (evsToday.size() == 0) {
                views.setViewVisibility(R.id.eventList, View.GONE);
                views.setViewVisibility(R.id.tv_today_empty, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.eventList, View.VISIBLE);
                views.setViewVisibility(R.id.tv_today_empty, View.GONE);
            }

            if (evsTomo.size() == 0) {
                views.setViewVisibility(R.id.tomorrow_eventList, View.GONE);
                views.setViewVisibility(R.id.tv_tomorrow_empty, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.tomorrow_eventList, View.VISIBLE);
                views.setViewVisibility(R.id.tv_tomorrow_empty, View.GONE);
            }

            Intent intentTomo = new Intent(context, TwoDaysTomorrowServer.class);
            intentTomo.setData(Uri.parse(intentTomo.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(R.id.tomorrow_eventList, intentTomo);
            Intent intentTomoPendingIntent = new Intent(context, MainActivity.class);
            intentTomoPendingIntent.setAction("appwidget.two.days.update");
            views.setPendingIntentTemplate(R.id.tomorrow_eventList, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(context, 0, intenttPendingIntentT, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) : PendingIntent.getActivity(context, 0, intenttPendingIntentT, PendingIntent.FLAG_UPDATE_CURRENT));
            // The views are applied first, and then each list is told to reload so its adapter
            // service reads the refreshed static lists.
            appWidgetManager.updateAppWidget(appWidgetId, views);
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.eventList);
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.tomorrow_eventList);
        }
    }


    /**
     * Builds the widget header offscreen and renders it to a Bitmap. It inflates
     * appwidget_days_list, fills weekday names and counts, applies text colours and the background
     * from the style, attaches ListView adapters for both days, and lays the view out at dp_329 by
     * dp_155. A null style falls back to a white background and black list text.
     */
    public Bitmap getBitmap(Context context, int todayCount, int tomorrowCount, AppWidgetStyle appWidgetStyle, List<Event> evsToday, List<Event> evsTomo) {
        View view = LayoutInflater.from(context).inflate(R.layout.appwidget_days_list, null, false);

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        // DAY_OF_WEEK is taken from the same Calendar, which is reset to now plus one day further
        // down for tomorrow's name.
        String dateWhich = MultyLanguageUtil.getWeekWhich(cal.get(Calendar.DAY_OF_WEEK), false);

        ((TextView) view.findViewById(R.id.week_tx)).setText(dateWhich);
        ((TextView) view.findViewById(R.id.number_tx)).setText(String.valueOf(todayCount));


        cal.setTime(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000));
        String dateWhichTomorrow = MultyLanguageUtil.getWeekWhich(cal.get(Calendar.DAY_OF_WEEK), false);
        ((TextView) view.findViewById(R.id.week_tomorrow_tx)).setText(dateWhichTomorrow);
        ((TextView) view.findViewById(R.id.number_tomorrow_tx)).setText(String.valueOf(tomorrowCount));


        ImageView picture = view.findViewById(R.id.picture);
        // The default count colour is the current theme colour at 20% alpha. If a style is
        // present, this is overwritten below.
        int alphaColor = ColorUtils.setAlphaComponent((int) ThemeManager.INSTANCE.getCurrentThemeColor(), 0.2f);
        ((TextView) view.findViewById(R.id.number_tx)).setTextColor(alphaColor);
        ((TextView) view.findViewById(R.id.number_tomorrow_tx)).setTextColor(alphaColor);

        if (appWidgetStyle != null) {
            ((TextView) view.findViewById(R.id.date_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView) view.findViewById(R.id.date_tomorrow_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView) view.findViewById(R.id.week_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            ((TextView) view.findViewById(R.id.week_tomorrow_tx)).setTextColor(Color.parseColor(appWidgetStyle.textColor));
            // counts use the text color with a fixed 0x7A alpha
            ((TextView) view.findViewById(R.id.number_tx)).setTextColor(Color.parseColor("#7A" + appWidgetStyle.textColor.substring(1)));
            ((TextView) view.findViewById(R.id.number_tomorrow_tx)).setTextColor(Color.parseColor("#7A" + appWidgetStyle.textColor.substring(1)));

            // background: color value, bundled mipmap name, or base64 image
            if (appWidgetStyle.background.length() > 0) {
                String bgString = appWidgetStyle.background;
                // The first character selects the background kind: '#' means a colour string, a
                // name containing "widgetsmallbackimage" is looked up among the app's mipmap
                // resources, and anything else is treated as base64 image data.
                char c = bgString.charAt(0);
                if (c == '#') {
                    picture.setBackgroundColor(Color.parseColor(appWidgetStyle.background));

                } else if (appWidgetStyle.background.contains("widgetsmallbackimage")) {
                    picture.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), context.getResources().getIdentifier(appWidgetStyle.background, "mipmap", context.getPackageName()), null));

                } else {
                    Bitmap originalBitmap = AppWidgetUtilsKt.getBase64ToBitmap(appWidgetStyle.background);
                    // If the base64 data cannot be decoded to a bitmap, the picture keeps whatever
                    // the layout already gives it.
                    if (originalBitmap!=null){
                        picture.setImageBitmap(originalBitmap);
                    }
                }
            } else {
                picture.setBackgroundColor(Color.WHITE);
            }
            // bgAlpha is a percentage. For example, 80 becomes 80 * 1.0f / 100.0f = 0.8f, applied
            // to whichever background branch ran.
            picture.setAlpha(appWidgetStyle.bgAlpha * 1.0f / 100.0f);
        } else {
            picture.setBackgroundColor(Color.WHITE);
        }
        int width = (int) context.getResources().getDimension(R.dimen.dp_329);
        int height = (int) context.getResources().getDimension(R.dimen.dp_155);

        if (evsToday.size() == 0) {
            view.findViewById(R.id.eventList).setVisibility(View.GONE);
            view.findViewById(R.id.tv_today_empty).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.eventList).setVisibility(View.VISIBLE);
            view.findViewById(R.id.eventList).setAlpha(1.0f);
            view.findViewById(R.id.tv_today_empty).setVisibility(View.GONE);

            // List rows use the style's text colour, or black when there is no style.
            AppWidgetEventListAdapter adapter = new AppWidgetEventListAdapter(context, evsToday, appWidgetStyle == null ? Color.BLACK : Color.parseColor(appWidgetStyle.textColor));
            ((ListView) view.findViewById(R.id.eventList)).setAdapter(adapter);
        }

        if (evsTomo.size() == 0) {
            view.findViewById(R.id.tomorrow_eventList).setVisibility(View.GONE);
            view.findViewById(R.id.tv_tomorrow_empty).setVisibility(View.VISIBLE);

        } else {
            view.findViewById(R.id.tomorrow_eventList).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tomorrow_eventList).setAlpha(1.0f);
            view.findViewById(R.id.tv_tomorrow_empty).setVisibility(View.GONE);
            AppWidgetEventListAdapter adapter = new AppWidgetEventListAdapter(context, evsTomo, appWidgetStyle != null ? Color.parseColor(appWidgetStyle.textColor) : Color.BLACK);
            ((ListView) view.findViewById(R.id.tomorrow_eventList)).setAdapter(adapter);
        }

        // The view is never attached to a window, so it must be given a size by hand before it can
        // be drawn into a bitmap.
        view.layout(0, 0, width, height);
        view.measure(width, height);

        // The height and the dp_14 dimension are passed along with the laid-out view to the helper
        // that draws it into the returned bitmap.
        return AppWidgetUtilsKt.loadBitmapFromViewNoColor(height, (int) context.getResources().getDimension(R.dimen.dp_14), view);
    }
}
