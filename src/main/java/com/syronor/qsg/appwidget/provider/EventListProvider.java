/*
 * Renders the smaller today's-events widget in the same way as the grid widget. onUpdate loads
 * today's events, counts the open ones, optionally drops completed ones and sinks the rest of the
 * non-open ones. It then publishes the result in the static mData and, for each widget id, sets an
 * offscreen-drawn bitmap on iv_content plus a live list fed by EventListServer. The
 * "appwidget.list.update" broadcast redraws every id stored under "APPWIDGETLIST"; ids are
 * recorded on update and removed on delete. Unlike the grid widget, onReceive changes no event,
 * and item clicks open MainActivity.
 */
package com.syronor.qsg.appwidget.provider;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.syronor.qsg.appwidget.server.EventListServer;
import com.syronor.qsg.bean.AppWidgetStyle;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.setting.appwidget.AppWidgetSettingActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.AppWidgetUtilsKt;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.umeng.UMEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventListProvider extends AppWidgetProvider {
    /**
     * Shared across widget ids; each onUpdate clears and refills this same object, so holders of
     * the reference see the latest list.
     */
    public static List<Event> mData = new ArrayList<>();
    /**
     * Created on first use in getBitmap and reused by later calls on the same instance.
     */
    private SimpleDateFormat format;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // No event is toggled here; the action only triggers a redraw of every stored id.
        if ("appwidget.list.update".equals(intent.getAction())) {
            int[] ids = DBOpenHelper.getInstance(context).getAppWidgetId("APPWIDGETLIST");
            // With no stored ids there is nothing to redraw.
            if (ids == null || ids.length <= 0) return;
            onUpdate(context, AppWidgetManager.getInstance(context), ids);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Removing the ids keeps later refreshes from targeting deleted widgets.
        for (int appId : appWidgetIds) {
            DBOpenHelper.getInstance(context).deleteAppWidgetId("APPWIDGETLIST", appId);
        }
    }

    /**
     * Runs when the first instance is placed and only records an analytics event with this
     * widget's label.
     */
    @Override
    public void onEnabled(Context context) {
        //友盟统计
        UMEvents.INSTANCE.addAppWidgetMounted("微件-今日事宜-小");
    }


    /**
     * Same stable partition as in the grid widget: items whose finishWork is not 0 move to the end
     * in their original order. Example: [2,0,1] becomes [0,1,2], start becomes 1, then [0,2,1].
     */
    private void sortEventList(List<Event> events) {
        //将全部完成的事宜沉底
        int start = 0;
        for (int i = 0; i < events.size(); i++) {
            if (events.get(start).getFinishWork() != 0) {
                Event event = events.get(start);
                events.remove(start);
                events.add(event);
            } else {
                start++;
            }
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        AppWidgetStyle style = DBOpenHelper.getInstance(context).getAppWidgetStyle("APPWIDGETLIST");
        boolean showAll = MmkvUtils.INSTANCE.getAppWidgetEventListShowAll();
        List<Event> events = DBOpenHelper.getInstance(context).getEventWholeDay(new Date(System.currentTimeMillis()), true, showAll);
        int unFinishNumber = 0;
        // Counts only events with finishWork 0 whose type is not 1, over the full list before
        // filtering.
        for (Event event : events) {
            if (event.getFinishWork() != 0) continue;
            if (event.getType() == 1) continue;
            unFinishNumber++;
        }
        List<Event> dataListUser = new ArrayList<>();
        boolean second = MmkvUtils.INSTANCE.getAppWidgetEventListShowCompleted();
        // When completed items are hidden, only finishWork 1 is dropped; other non-zero values
        // remain and are sunk by sortEventList.
        if (second) {
            dataListUser.addAll(events);
        } else {
            for (Event e : events) {
                if (e.getFinishWork() != 1) {//1表示已经完成
                    dataListUser.add(e);
                }
            }
        }
        sortEventList(dataListUser);//将全部完成的沉底
        // Refilled before the per-widget loop, so it is current when each list is notified.
        mData.clear();
        mData.addAll(dataListUser);

        for (int widgetId : appWidgetIds) {
            // Each updated id is stored under "APPWIDGETLIST" for later broadcast refreshes.
            DBOpenHelper.getInstance(context).addAppWidgetId("APPWIDGETLIST", widgetId);

            //实例化RemoteViews
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_event_list);

            //设置主体点击打开应用
            Intent intentOne = new Intent(context, MainActivity.class);
            intentOne.setData(Uri.parse(intentOne.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendingIntentOne;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntentOne = PendingIntent.getActivity(context, 0, intentOne,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntentOne = PendingIntent.getActivity(context, 0, intentOne,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Taps on "parent" open MainActivity; the intent's own URI as its data keeps its
            // PendingIntent distinct.
            remoteViews.setOnClickPendingIntent(R.id.parent, pendingIntentOne);

            //设置设置点击打开应用
            Intent intentTwo = new Intent(context, AppWidgetSettingActivity.class);
            // The grid widget sends "appwidget.finish.grid.setting" here instead.
            intentTwo.putExtra("action", "appwidget.list.setting");
            intentTwo.setData(Uri.parse(intentTwo.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendingIntentTwo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntentTwo = PendingIntent.getActivity(context, 0, intentTwo,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntentTwo = PendingIntent.getActivity(context, 0, intentTwo,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.iv_setting, pendingIntentTwo);
            // unFinishNumber arrives in getBitmap as size and is shown in number_tx.
            remoteViews.setImageViewBitmap(R.id.iv_content, getBitmap(context, style, unFinishNumber, dataListUser));

            // Only the live list is switched here; the empty text is drawn into the bitmap by
            // getBitmap.
            if (dataListUser.size() == 0) {
                remoteViews.setViewVisibility(R.id.eventList, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.eventList, View.VISIBLE);
            }
            //通过Intent启动server服务

            Intent adapterIntent = new Intent(context, EventListServer.class);
            adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteViews.setRemoteAdapter(R.id.eventList, adapterIntent);


            // Item clicks open MainActivity carrying action "appwidget.list.update", and this
            // template has no data URI.
            Intent templateIntent = new Intent(context, MainActivity.class);
            templateIntent.setAction("appwidget.list.update");
            PendingIntent pintent;
            // From API 31 the template is made mutable so each item's fill-in intent can be merged
            // into it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pintent = PendingIntent.getActivity(context, 0, templateIntent,
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pintent = PendingIntent.getActivity(context, 0, templateIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setPendingIntentTemplate(R.id.eventList, pintent);
            //将自定义View交给Widget更新
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
            //更新Widget中的ListView的方法
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(widgetId, R.id.eventList);
        }
    }

    /**
     * Draws the square widget face offscreen: the date, weekday, count, background and a real
     * ListView adapter. It is then laid out at dp_155 on each side and turned into a bitmap.
     */
    @SuppressLint("SimpleDateFormat")
    private Bitmap getBitmap(Context context, AppWidgetStyle style, int size, List<Event> events) {
        View mView = LayoutInflater.from(context).inflate(R.layout.appwidget_event_list, null, false);
        // "yyyyMM.dd" yields nine characters; substring(4, 9) drops the four year digits and
        // leaves the five characters of "MM.dd".
        if (format == null) format = new SimpleDateFormat("yyyyMM.dd");

        String dateString = format.format(new Date(System.currentTimeMillis()));
        TextView mDateTV = mView.findViewById(R.id.date_tx);
        mDateTV.setText(dateString.substring(4, 9));

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(System.currentTimeMillis()));
        int dayofweek = mCalendar.get(Calendar.DAY_OF_WEEK);
        String week = MultyLanguageUtil.getWeekWhich(dayofweek, false);
        TextView mWeekTV = mView.findViewById(R.id.week_tx);
        mWeekTV.setText(week);

        TextView mNumberTV = mView.findViewById(R.id.number_tx);
        mNumberTV.setText(String.valueOf(size));


                /*
                设置背景
                 */
        ImageView mBackground = mView.findViewById(R.id.iv_background);
        // The default count colour is the current theme colour at 20% alpha; a saved style
        // overwrites it below.
        mNumberTV.setTextColor(ColorUtils.setAlphaComponent(((int) ThemeManager.INSTANCE.getCurrentThemeColor()), 0.2f));
        if (style != null) {
            mDateTV.setTextColor(Color.parseColor(style.textColor));
            mWeekTV.setTextColor(Color.parseColor(style.textColor));
            // Alpha 0x7A (about 48%) is prefixed to the style colour without its '#', e.g.
            // "#336699" becomes "#7A336699".
            mNumberTV.setTextColor(Color.parseColor("#7A" + style.textColor.substring(1)));
            // Same three background forms as the grid widget, but the mipmap and Base64 images
            // become the view's background rather than its image content.
            if (style.background.length() > 0) {
                if (style.background.charAt(0) == '#') {
                    mBackground.setBackgroundColor(Color.parseColor(style.background));
                } else if (style.background.contains("widgetsmallbackimage")) {
                    Resources resources = context.getResources();
                    @SuppressLint("DiscouragedApi") int resourceId = resources.getIdentifier(style.background, "mipmap",
                            context.getPackageName());
                    Drawable drawable = ResourcesCompat.getDrawable(resources, resourceId, null);
                    mBackground.setBackground(drawable);
                } else {
                    Bitmap bitmap = AppWidgetUtilsKt.getBase64ToBitmap(style.background);
                    if (bitmap != null) {
                        mBackground.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                    }
                }

            } else {
                mBackground.setBackgroundColor(Color.WHITE);
            }
            // bgAlpha is a percentage, so 50 becomes 0.5f.
            mBackground.setAlpha(style.bgAlpha * 1.0f / 100);
        } else {
            mBackground.setBackgroundColor(Color.WHITE);
        }

                /*
                设置数据
                 */
        int width = (int) context.getResources().getDimension(R.dimen.dp_155);
        int height = (int) context.getResources().getDimension(R.dimen.dp_155);

        // An empty list hides the list and shows tv_empty in the drawn face.
        if (events.size() == 0) {
            mView.findViewById(R.id.eventList).setVisibility(View.GONE);
            mView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.eventList).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.eventList).setAlpha(1f);
            mView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
            // This adapter takes an int colour, parsed from the style's text colour or defaulting
            // to black.
            AppWidgetEventListAdapter adapter = new AppWidgetEventListAdapter(context, events, style == null ? Color.BLACK : Color.parseColor(style.textColor));
            ((ListView) mView.findViewById(R.id.eventList)).setAdapter(adapter);
        }
        // The parentless view is laid out and measured by hand at the fixed size before being
        // drawn.
        mView.layout(0, 0, width, height);

        mView.measure(width, height);
        return AppWidgetUtilsKt.loadBitmapFromViewNoColor(height, (int) context.getResources().getDimension(R.dimen.dp_14), mView);
    }
}
