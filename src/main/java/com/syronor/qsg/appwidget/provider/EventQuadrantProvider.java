/*
 * Renders a four-quadrant event summary as a home-screen widget by drawing an ordinary layout off
 * screen and sending the finished bitmap through RemoteViews. The database key "APPWIDGETQUADRANT"
 * is the shared state: onUpdate registers each widget id under it, onDeleted removes ids, and
 * onReceive reads them back to redraw every placed widget when the custom update action arrives.
 * onUpdate queries four event lists once, puts finished events last, then builds one snapshot per
 * widget id with counts, lists, style colours and a VIP group. A tap on the image opens
 * RestoreActivity.
 */
package com.syronor.qsg.appwidget.provider;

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
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;

import com.syronor.qsg.R;
import com.syronor.qsg.adapter.AppWidgetEventFinishListAdapter;
import com.syronor.qsg.bean.AppWidgetStyle;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.AppWidgetUtilsKt;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.RestoreActivity;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.vip.VipConfig;

import java.util.Date;
import java.util.List;

/**
 * Widget provider whose redraws can be triggered by the system or by the app broadcasting
 * "appwidget.quadrant.update".
 */
public class EventQuadrantProvider extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts to onUpdate, onDeleted and
        // onEnabled, so only the custom action needs handling here.
        super.onReceive(context, intent);
        if ("appwidget.quadrant.update".equals(intent.getAction())) {
            DBOpenHelper db = DBOpenHelper.getInstance(context);
            // Ids come from the database, not from AppWidgetManager, so only widgets registered by
            // an earlier onUpdate are redrawn; a null or empty result redraws nothing.
            int[] appwidgetIds = db.getAppWidgetId("APPWIDGETQUADRANT");
            if (appwidgetIds != null && appwidgetIds.length > 0) {
                onUpdate(context, AppWidgetManager.getInstance(context), appwidgetIds);
            }

        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Dropping each id keeps the custom refresh in onReceive from targeting removed widgets.
        for (int appwidgetid : appWidgetIds) {
            DBOpenHelper.getInstance(context).deleteAppWidgetId("APPWIDGETQUADRANT", appwidgetid);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // The framework calls onEnabled when the first instance of this provider is placed, so the
        // analytics event is sent once per activation, not once per widget.
        UMEvents.INSTANCE.addAppWidgetMounted("微件-四象限");
    }

    // Moves finished events to the end of the list, keeping relative order
    private void sortEventList(List<Event> result) {
        // The loop runs size() times, and moving an element to the tail does not change the size,
        // so each original element is examined exactly once. unfinishedCount advances only past
        // unfinished items. For example, [F,U,F,U] becomes [U,F,U,F], then [U,U,F,F]. An empty
        // list skips the loop.
        int unfinishedCount = 0;
        // The list is changed in place, and these same list objects are later handed to the
        // adapters.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(unfinishedCount).getFinishWork() != 0) {
                Event event = result.get(unfinishedCount);
                result.remove(unfinishedCount);
                result.add(event);
            } else {
                unfinishedCount++;
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        AppWidgetStyle widgetStyle = DBOpenHelper.getInstance(context).getAppWidgetStyle("APPWIDGETQUADRANT");

        String[] weekMsg = context.getResources().getStringArray(R.array.week);
        int range = MmkvUtils.INSTANCE.getAppwidgetFourRange();
        int typ = 0;
        String showDate = context.getString(R.string.today);
        // Maps the stored range to the query type and header text: 1 gives type 2 with "within
        // three days", 2 gives 3 with "this week", 3 gives 4 with "this month". Any other value
        // keeps type 0 and "today".
        switch (range) {
            case 1:
                typ = 2;
                showDate = context.getString(R.string.msg_within_three_day);
                break;
            case 2:
                typ = 3;
                showDate = context.getString(R.string.this_week);
                break;
            case 3:
                typ = 4;
                showDate = context.getString(R.string.this_mouth);
                break;
        }

        DBOpenHelper db = DBOpenHelper.getInstance(context);
        //获取到主题1的数据
        List<Event> event1List = db.getEvent(weekMsg, new Date(System.currentTimeMillis()), "-1", -1, typ, 0, false, true);
        //获取到主题2的数据
        List<Event> event2List = db.getEvent(weekMsg, new Date(System.currentTimeMillis()), "-1", -1, typ, 1, false, true);
        //获取到主题3的数据
        List<Event> event3List = db.getEvent(weekMsg, new Date(System.currentTimeMillis()), "-1", -1, typ, 2, false, true);
        //获取到主题4的数据
        List<Event> event4List = db.getEvent(weekMsg, new Date(System.currentTimeMillis()), "-1", -1, typ, 3, false, true);

        // Sorting happens once, before the per-widget loop, so each adapter gets the finished-last
        // order.
        sortEventList(event4List);
        sortEventList(event3List);
        sortEventList(event2List);
        sortEventList(event1List);
        for (int appWidgetId : appWidgetIds) {
            //首先将组件id传入数据库
            db.addAppWidgetId("APPWIDGETQUADRANT", appWidgetId);
            // A null parent gives a detached view that is never shown; it exists only to be sized
            // and drawn into a bitmap.
            View view = LayoutInflater.from(context).inflate(R.layout.appwidget_quadrant, null, false);
            ((TextView) view.findViewById(R.id.import_4_sum)).setText(String.valueOf(event4List.size()));
            ((TextView) view.findViewById(R.id.import_3_sum)).setText(String.valueOf(event3List.size()));
            ((TextView) view.findViewById(R.id.import_2_sum)).setText(String.valueOf(event2List.size()));
            ((TextView) view.findViewById(R.id.import_1_sum)).setText(String.valueOf(event1List.size()));
            TextView importanceTv1 = view.findViewById(R.id.tv_importance_item1);
            TextView importanceTv2 = view.findViewById(R.id.tv_importance_item2);
            TextView importanceTv3 = view.findViewById(R.id.tv_importance_item3);
            TextView importanceTv4 = view.findViewById(R.id.tv_importance_item4);

            // setTextSize(float) uses sp units. Chinese text gets 12 for all four labels; other
            // languages get 8, except 7 for the fourth label.
            if (LanguageUtils.isZh()) {
                importanceTv4.setTextSize(12);
                importanceTv3.setTextSize(12);
                importanceTv2.setTextSize(12);
                importanceTv1.setTextSize(12);

            } else {
                importanceTv4.setTextSize(7);
                importanceTv3.setTextSize(8);
                importanceTv2.setTextSize(8);
                importanceTv1.setTextSize(8);
            }
            // Header combines the quadrant title with the range label, e.g. the quadrant title,
            // then "-", then "this week".
            String title = context.getString(R.string.four_quadrant)+"-" +showDate;
            ((TextView) view.findViewById(R.id.textView64)).setText(title);

            // An empty quadrant shows its "nothing" placeholder and hides the list. Each non-empty
            // list gets an adapter with the constant 5 and the text colour.
            if (event4List.size() == 0) {
                view.findViewById(R.id.nothing4).setVisibility(View.VISIBLE);
                view.findViewById(R.id.import_4_list).setVisibility(View.GONE);

            } else {
                AppWidgetEventFinishListAdapter adapter = new AppWidgetEventFinishListAdapter(context, event4List, 5,
                        widgetStyle == null ? Color.WHITE : Color.parseColor(widgetStyle.textColor));
                ((ListView) view.findViewById(R.id.import_4_list)).setAdapter(adapter);
            }

            if (event3List.size() == 0) {
                view.findViewById(R.id.nothing3).setVisibility(View.VISIBLE);
                view.findViewById(R.id.import_3_list).setVisibility(View.GONE);
            } else {
                AppWidgetEventFinishListAdapter adapter = new AppWidgetEventFinishListAdapter(context, event3List, 5,
                        widgetStyle == null ? Color.WHITE : Color.parseColor(widgetStyle.textColor));
                ((ListView) view.findViewById(R.id.import_3_list)).setAdapter(adapter);
            }

            if (event2List.size() == 0) {
                view.findViewById(R.id.nothing2).setVisibility(View.VISIBLE);
                view.findViewById(R.id.import_2_list).setVisibility(View.GONE);
            } else {
                AppWidgetEventFinishListAdapter adapter = new AppWidgetEventFinishListAdapter(context, event2List, 5,
                        widgetStyle == null ? Color.WHITE : Color.parseColor(widgetStyle.textColor));
                ((ListView) view.findViewById(R.id.import_2_list)).setAdapter(adapter);
            }

            if (event1List.size() == 0) {
                view.findViewById(R.id.nothing1).setVisibility(View.VISIBLE);
                view.findViewById(R.id.import_1_list).setVisibility(View.GONE);
            } else {
                AppWidgetEventFinishListAdapter adapter = new AppWidgetEventFinishListAdapter(context, event1List, 5,
                        widgetStyle == null ? Color.WHITE : Color.parseColor(widgetStyle.textColor));
                ((ListView) view.findViewById(R.id.import_1_list)).setAdapter(adapter);
            }

            ImageView background = view.findViewById(R.id.iv_background);
            // Without a stored style the header and icon keep their layout colours and only the
            // background is set to white.
            if (widgetStyle != null) {
                ((TextView) view.findViewById(R.id.textView64)).setTextColor(Color.parseColor(widgetStyle.textColor));
                // The icon drawable is tinted to the text colour and set back on the same view.
                Drawable ivdraw = ((ImageView) view.findViewById(R.id.imageView28)).getDrawable();
                ivdraw.setTint(Color.parseColor(widgetStyle.textColor));
                ((ImageView) view.findViewById(R.id.imageView28)).setImageDrawable(ivdraw);
                // A background starting with '#' is a colour. A name containing
                // "widgetsmallbackimage" is looked up as a mipmap resource of this package.
                // Anything else is decoded as Base64; a null bitmap leaves the layout's own
                // background. An empty string gives white.
                if (widgetStyle.background.length() > 0) {
                    if (widgetStyle.background.charAt(0) == '#') {
                        background.setBackgroundColor(Color.parseColor(widgetStyle.background));
                    } else {
                        if (widgetStyle.background.contains("widgetsmallbackimage")) {
                            Resources res = context.getResources();
                            Drawable d = ResourcesCompat.getDrawable(res, context.getResources().getIdentifier(widgetStyle.background, "mipmap", context.getPackageName()), null);
                            background.setBackground(d);
                        } else {
                            Bitmap bitmap = AppWidgetUtilsKt.getBase64ToBitmap(widgetStyle.background);
                            if (bitmap != null) {
                                background.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                            }
                        }
                    }
                } else {
                    background.setBackgroundColor(Color.WHITE);
                }
                // bgAlpha is a percentage, e.g. 60 becomes an alpha of 0.6f; the multiplication by
                // 1.0f keeps the division from being integer division, which would give 0.
                background.setAlpha(widgetStyle.bgAlpha * 1.0f / 100);

            } else {
                background.setBackgroundColor(Color.WHITE);
            }


            Group group = view.findViewById(R.id.appwidgetQuadrant_vip);
            // The VIP-related group is hidden for VIP users and shown for everyone else.
            if (VipConfig.isVip()) {
                group.setVisibility(View.GONE);
            } else {

                group.setVisibility(View.VISIBLE);
            }


            // Dimension resources are converted to pixels and truncated to int. The detached view
            // must be laid out at a fixed size before it can be drawn.
            int w = (int) context.getResources().getDimension(R.dimen.dp_329);
            int h = (int) context.getResources().getDimension(R.dimen.dp_345);
            view.layout(0, 0, w, h);
            view.measure(w, h);
            // The snapshot is taken with the height and the dp_14 dimension as arguments and
            // becomes the only content the launcher receives.
            Bitmap snapshot = AppWidgetUtilsKt.loadBitmapFromViewNoColor(h, (int) context.getResources().getDimension(R.dimen.dp_14), view);

            // The shared layout holds just an image view, which receives the snapshot and the
            // click action.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_big_common_layout);
            views.setImageViewBitmap(R.id.image, snapshot);

            // The extras and the action string let RestoreActivity tell that it was opened from
            // this widget.
            Intent intent = new Intent(context, RestoreActivity.class);
            intent.putExtra("IS_FROM_WIDGET", true);
            intent.putExtra("VIP_INDEX", 2);
            intent.setAction("appwidget.quadrant.start");
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE is only passed from API 23 on. Request code 0 with
            // FLAG_UPDATE_CURRENT means all instances share one PendingIntent, which is fine
            // because the extras are identical.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            views.setOnClickPendingIntent(R.id.image, pendingIntent);
            // Replaces the whole widget content for this id; nothing from an earlier image is
            // kept.
            appWidgetManager.updateAppWidget(appWidgetId, views);

        }

    }
}
