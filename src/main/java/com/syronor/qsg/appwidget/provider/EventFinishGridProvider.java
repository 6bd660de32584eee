/*
 * Renders the larger today's-events widget. onUpdate loads today's events from DBOpenHelper,
 * counts the open ones, filters and reorders the list, and publishes it in the static mData. For
 * each widget id it then builds RemoteViews whose iv_content image is drawn offscreen by
 * getBitmap, with a live grid fed by EventFinishGridServer. Clicking a grid item sends the
 * "appwidget.finish.grid.update" broadcast back here. onReceive then toggles that event's finish
 * state through doFinishOrUnfinishIfNeed and redraws every id stored under "APPWIDGETFINISHGRID".
 * Ids are written to that store on update and removed on delete, so the store decides which
 * widgets a broadcast refreshes.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.syronor.qsg.R;
import com.syronor.qsg.adapter.AppWidgetEventFinishGridAdapter;
import com.syronor.qsg.appwidget.server.EventFinishGridServer;
import com.syronor.qsg.bean.AppWidgetStyle;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.setting.appwidget.AppWidgetSettingActivity;
import com.syronor.qsg.util.AppWidgetUtilsKt;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.umeng.UMEvents;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventFinishGridProvider extends AppWidgetProvider {
    /**
     * Shared by all widget ids and provider instances. Each onUpdate clears and refills this same
     * list object, so any code holding the reference sees the new contents rather than a stale
     * copy.
     */
    public static List<Event> mData = new ArrayList<>();

    /**
     * The base class still dispatches the standard widget broadcasts to onUpdate, onDeleted and
     * onEnabled; the custom action is handled on top of that.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("appwidget.finish.grid.update".equals(intent.getAction())) {
            // The toggle is saved before the redraw, so the reloaded events already carry the new
            // finish state.
            doFinishOrUnfinishIfNeed(context, intent);
            int[] ids = DBOpenHelper.getInstance(context).getAppWidgetId("APPWIDGETFINISHGRID");
            // With no stored ids there is nothing to redraw, so the refresh is skipped.
            if (ids == null || ids.length <= 0) return;
            onUpdate(context, AppWidgetManager.getInstance(context), ids);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Dropping each removed id from the stored set keeps later broadcast-driven refreshes from
        // targeting widgets that no longer exist.
        for (int appId : appWidgetIds) {
            DBOpenHelper.getInstance(context).deleteAppWidgetId("APPWIDGETFINISHGRID", appId);
        }
    }

    /**
     * Runs when the first instance of this widget is placed; it only records an analytics event
     * labelled for this widget and does not call super.
     */
    @Override
    public void onEnabled(Context context) {
        //友盟统计
        UMEvents.INSTANCE.addAppWidgetMounted("微件-今日事宜-大");
    }

    /**
     * Stable partition: every event whose finishWork is not 0 moves to the end, and both groups
     * keep their relative order. The loop runs size times, and each pass either advances start
     * past an item with finishWork 0 or moves the item at start to the tail, so each original item
     * is checked once. Example: [1,0,2,0] becomes [0,2,0,1], start becomes 1, then [0,0,1,2],
     * start becomes 2, giving [0,0,1,2].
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

    /**
     * Reads the clicked event from the "event" extra, and returns without saving if the extra is
     * absent. finishWork 0 becomes 1 and 1 becomes 0. Value 2 returns early, while any other value
     * passes both branches and is saved unchanged. The single event is wrapped in a list for
     * finishEvent, then an explicit broadcast goes to EventChangeBroadcastReceiver.
     */
    private void doFinishOrUnfinishIfNeed(Context context, Intent intent) {
        Event event = intent.getParcelableExtra("event");
        if (event == null || event.getFinishWork() == 2) return;
        if (event.getFinishWork() == 0) {
            event.setFinishWork(1);
        } else if (event.getFinishWork() == 1) {
            event.setFinishWork(0);
        }
        List<Event> mEvents = new ArrayList<>();
        mEvents.add(event);
        DBOpenHelper.getInstance().finishEvent(mEvents, true);
        context.sendBroadcast(new Intent(context, EventChangeBroadcastReceiver.class));
    }

    /**
     * Also called directly from onReceive with the stored ids, so every redraw is rebuilt from
     * database and preference state alone.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        AppWidgetStyle style = DBOpenHelper.getInstance(context).getAppWidgetStyle("APPWIDGETFINISHGRID");
        boolean showAll = MmkvUtils.INSTANCE.getAppWidgetFinishGridShowAll();
        List<Event> events = DBOpenHelper.getInstance(context).getEventWholeDay(new Date(System.currentTimeMillis()), true, showAll);
        int unFinishNumber = 0;
        // Only events with finishWork 0 and a type other than 1 are counted. The count is taken
        // from the full list before the completed filter, so hiding completed items never changes
        // it.
        for (Event event : events) {
            if (event.getFinishWork() != 0) continue;
            if (event.getType() == 1) continue;
            unFinishNumber++;
        }
        List<Event> dataListUser = new ArrayList<>();
        //从配置里面获取是否展示已完成全部事宜
        boolean secondMask = MmkvUtils.INSTANCE.getAppWidgetFinishGridShowCompleted();
        // With completed items hidden, only finishWork 1 is dropped; events with finishWork 2 stay
        // and are sunk to the bottom by sortEventList.
        if (secondMask) {
            dataListUser.addAll(events);
        } else {
            for (Event event : events) {
                if (event.getFinishWork() != 1) {
                    dataListUser.add(event);
                }
            }
        }
        sortEventList(dataListUser);//将全部完成的全部沉底

        // mData is refilled before the per-widget loop, so the list is current by the time
        // notifyAppWidgetViewDataChanged runs for each id.
        mData.clear();
        mData.addAll(dataListUser);
        for (int widgetId : appWidgetIds) {
            // Every id passing through onUpdate is recorded under "APPWIDGETFINISHGRID", the set
            // onReceive reads to refresh.
            DBOpenHelper.getInstance(context).addAppWidgetId("APPWIDGETFINISHGRID", widgetId);

            //实例化RemoteViews
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_event_finish_grid_for_appwidget);
            // The bitmap is rebuilt for each widget id from identical inputs.
            remoteViews.setImageViewBitmap(R.id.iv_content, getBitmap(context, dataListUser, unFinishNumber, style));

            //设置主体点击打开应用
            Intent intentOne = new Intent(context, MainActivity.class);
            // Putting the intent's own URI form into its data makes it differ, under
            // Intent.filterEquals, from same-component intents without that data, so their
            // PendingIntents are not merged; FLAG_UPDATE_CURRENT then refreshes the matching one's
            // extras.
            intentOne.setData(Uri.parse(intentOne.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendingIntentOne;
            // FLAG_IMMUTABLE exists only from API 23, hence the version check; these tap intents
            // take no fill-in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntentOne = PendingIntent.getActivity(context, 0, intentOne,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntentOne = PendingIntent.getActivity(context, 0, intentOne,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.rl_container, pendingIntentOne);

            //设置设置点击打开应用
            Intent intentTwo = new Intent(context, AppWidgetSettingActivity.class);
            // The list widget sends "appwidget.list.setting" in this extra instead, so the setting
            // screen receives a different value per widget kind.
            intentTwo.putExtra("action", "appwidget.finish.grid.setting");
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


            // An empty list shows textView67 in place of the grid; getBitmap applies the same
            // switch to its drawn copy.
            if(dataListUser.size()==0){
                remoteViews.setViewVisibility(R.id.textView67,View.VISIBLE);
                remoteViews.setViewVisibility(R.id.gridview,View.GONE);
            }else{
                remoteViews.setViewVisibility(R.id.textView67,View.GONE);
                remoteViews.setViewVisibility(R.id.gridview,View.VISIBLE);
            }
            // These views are already drawn into the iv_content bitmap; INVISIBLE hides the live
            // copies but keeps their layout space.
            remoteViews.setViewVisibility(R.id.fl_left_bg,View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.mouth_tx,View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.day_tx,View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.appwidgetEventFinishGrid_line,View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.week_tx,View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.number_tx,View.INVISIBLE);
            //通过Intent启动server服务

            Intent adapterIntent = new Intent(context, EventFinishGridServer.class);
            adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));
            // The live grid gets its rows from EventFinishGridServer rather than from the bitmap.
            remoteViews.setRemoteAdapter(R.id.gridview, adapterIntent);


            Intent templateIntent = new Intent(context, EventFinishGridProvider.class);
            templateIntent.setAction("appwidget.finish.grid.update");
            templateIntent.setData(Uri.parse(templateIntent.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pintent;
            // From API 31 the template must be mutable, because each clicked item's fill-in intent
            // is merged into it. That merge carries extras such as the "event" read by
            // doFinishOrUnfinishIfNeed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pintent = PendingIntent.getBroadcast(context, 0, templateIntent,
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pintent = PendingIntent.getBroadcast(context, 0, templateIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setPendingIntentTemplate(R.id.gridview, pintent);
            //将自定义View交给Widget更新
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
            //通知Widget中的GridView数据已变化
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(widgetId, R.id.gridview);
        }
    }

    /**
     * Draws the whole widget face offscreen. It inflates appwidget_event_finish_grid with no
     * parent, fills in the date, weekday and count, styles the background, and attaches a real
     * GridView adapter. It then lays the view out at dp_329 by dp_155 and passes it to
     * loadBitmapFromViewNoColor.
     */
    private Bitmap getBitmap(Context context, List<Event> data, int unFinishNumber, AppWidgetStyle style) {
        View mView = LayoutInflater.from(context).inflate(R.layout.appwidget_event_finish_grid, null, false);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(System.currentTimeMillis()));
        // Calendar.MONTH counts from 0, so 1 is added; values below 10 get a leading zero, so
        // month 3 shows as "03".
        int mouth = mCalendar.get(Calendar.MONTH) + 1;
        String mouthString = mouth + "";
        if (mouth < 10) mouthString = "0" + mouth;

        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        String dayString = day + "";
        if (day < 10) dayString = "0" + day;

        int dayofweek = mCalendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; getWeekWhich turns it into the
        // shown label.
        String week = MultyLanguageUtil.getWeekWhich(dayofweek, false);

        TextView mMouthTV = mView.findViewById(R.id.mouth_tx);
        mMouthTV.setText(mouthString);

        TextView mDayTV = mView.findViewById(R.id.day_tx);
        mDayTV.setText(dayString);

        TextView mWeekTV = mView.findViewById(R.id.week_tx);
        mWeekTV.setText(week);

        TextView mNumberTV = mView.findViewById(R.id.number_tx);
        mNumberTV.setText(String.valueOf(unFinishNumber));


                /*
                设置背景
                 */
        ImageView iv_background = mView.findViewById(R.id.picture);
        FrameLayout fl_left_bg=mView.findViewById(R.id.fl_left_bg);
        TextView tv_left_bottom_bg = mView.findViewById(R.id.tv_left_bottom_bg);
        if (style != null) {
            mMouthTV.setTextColor(Color.parseColor(style.textColor));
            mDayTV.setTextColor(Color.parseColor(style.textColor));
            mWeekTV.setTextColor(Color.parseColor(style.textColor));
            // Prefixes alpha 0x7A (122 of 255, about 48%) to the style colour without its '#', so
            // "#336699" becomes "#7A336699".
            mNumberTV.setTextColor(Color.parseColor("#7A" + style.textColor.substring(1)));

            // The string picks one of three forms: a leading '#' means a colour,
            // "widgetsmallbackimage" in it means a mipmap resource name, and anything else is
            // Base64 image data. An empty string falls back to white with the left panels shown.
            if (style.background.length() > 0) {
                if (style.background.charAt(0) == '#') {
                    // A solid colour also tints the left panel; mutate gives this drawable its own
                    // state so the tint does not reach other users of the same resource.
                    fl_left_bg.setVisibility(View.VISIBLE);
                    fl_left_bg.getBackground().mutate().setTint(Color.parseColor(style.background));
                    tv_left_bottom_bg.setVisibility(View.GONE);
                    iv_background.setBackgroundColor(Color.parseColor(style.background));

                } else if (style.background.contains("widgetsmallbackimage")) {
                    fl_left_bg.setVisibility(View.GONE);
                    tv_left_bottom_bg.setVisibility(View.GONE);
                    Resources resources = context.getResources();
                    @SuppressLint("DiscouragedApi") int resourceId = resources.getIdentifier(style.background, "mipmap",
                            context.getPackageName());
                    Drawable drawable = ResourcesCompat.getDrawable(resources, resourceId, null);
                    iv_background.setImageDrawable(drawable);
                } else {
                    // If the decode returns null, the image is left unset while the panels are
                    // still hidden.
                    Bitmap bitmap = AppWidgetUtilsKt.getBase64ToBitmap(style.background);
                    if (bitmap != null) {
                        iv_background.setImageBitmap(bitmap);
                    }
                    fl_left_bg.setVisibility(View.GONE);
                    tv_left_bottom_bg.setVisibility(View.GONE);
                }

            } else {
                fl_left_bg.setVisibility(View.VISIBLE);
                tv_left_bottom_bg.setVisibility(View.VISIBLE);
                iv_background.setBackgroundColor(Color.WHITE);
            }
            // bgAlpha is a percentage, so 80 becomes 0.8f, applied to all three background layers.
            tv_left_bottom_bg.setAlpha(style.bgAlpha * 1.0f / 100);
            fl_left_bg.setAlpha(style.bgAlpha * 1.0f / 100);
            iv_background.setAlpha(style.bgAlpha * 1.0f / 100);

        }else {
            // Without a saved style, the face gets a white background with both left panels shown.
            iv_background.setBackgroundColor(Color.WHITE);
            fl_left_bg.setVisibility(View.VISIBLE);
            tv_left_bottom_bg.setVisibility(View.VISIBLE);

        }


                /*
                设置数据
                 */
        int width = (int) context.getResources().getDimension(R.dimen.dp_329);
        int height = (int) context.getResources().getDimension(R.dimen.dp_155);

        // Mirrors the empty-list switch that onUpdate applies to the live views.
        if(data.size()==0){
            mView.findViewById(R.id.textView67).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.gridview).setVisibility(View.GONE);
        }else{
            mView.findViewById(R.id.textView67).setVisibility(View.GONE);
            mView.findViewById(R.id.gridview).setVisibility(View.VISIBLE);
            // Item text falls back to black when no style is saved.
            AppWidgetEventFinishGridAdapter adapter = new AppWidgetEventFinishGridAdapter(context, data,style==null?"#000000" :style.textColor);
            ((GridView) mView.findViewById(R.id.gridview)).setAdapter(adapter);
            mView.findViewById(R.id.gridview).setAlpha(1f);

        }

        // The view has no parent, so it is laid out and measured by hand at the fixed widget size
        // before being drawn.
        mView.layout(0, 0, width, height);

        mView.measure(width, height);
        return AppWidgetUtilsKt.loadBitmapFromViewNoColor(height, (int) context.getResources().getDimension(R.dimen.dp_14), mView);
    }
}
