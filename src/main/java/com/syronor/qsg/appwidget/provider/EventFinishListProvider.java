/*
 * App widget provider that draws the current date's event list as one bitmap and shows it in an
 * image-only widget layout. Widget ids are stored in the database under "APPWIDGETFINISHLIST";
 * onUpdate adds them and onDeleted removes them. The custom "appwidget.finish.list.update"
 * broadcast redraws every stored id. For each id, onUpdate inflates an off-screen layout and
 * applies the saved style's colours or background. It then measures the layout at 155dp square,
 * renders it through loadBitmapFromView into a rounded bitmap, and attaches an intent that opens
 * RestoreActivity.
 */
package com.syronor.qsg.appwidget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.syronor.qsg.R;
import com.syronor.qsg.adapter.AppWidgetEventFinishListAdapter;
import com.syronor.qsg.bean.AppWidgetStyle;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.RestoreActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventFinishListProvider extends AppWidgetProvider {
    /**
     * Created on first use and reused by later updates on the same provider instance.
     */
    private SimpleDateFormat format;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        switch (intent.getAction()) {
            case "appwidget.finish.list.update":
                // Ids come from the database rather than AppWidgetManager, so a redraw reaches
                // only widgets that were recorded during an earlier onUpdate.
                int[] missedAppWidgetId = DBOpenHelper.getInstance(context).getAppWidgetId("APPWIDGETFINISHLIST");
                if (missedAppWidgetId.length > 0) {
                    onUpdate(context, AppWidgetManager.getInstance(context), missedAppWidgetId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            DBOpenHelper.getInstance(context).deleteAppWidgetId("APPWIDGETFINISHLIST", appWidgetId);
        }
    }

    /**
     * Moves every event whose getFinishWork() is non-zero to the end of the list, in place, and
     * keeps the original order within each group. The loop runs once per element, and count marks
     * the next unchecked slot. For example, [A done, B, C done] becomes [B, C, A] and then [B, A,
     * C].
     */
    private void sortEventList(List<Event> eventWholeDay) {
        int count = 0;
        for (int i = 0; i < eventWholeDay.size(); i++) {
            if (eventWholeDay.get(count).getFinishWork() != 0) {
                Event event = eventWholeDay.get(count);
                eventWholeDay.remove(count);
                eventWholeDay.add(event);
            } else count++;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        AppWidgetStyle eventList = DBOpenHelper.getInstance(context).getAppWidgetStyle("APPWIDGETFINISHLIST");
        // Fetched once per update and shared by every widget id in the loop.
        List<Event> eventWholeDay = DBOpenHelper.getInstance(context).getEventWholeDay(new Date(System.currentTimeMillis()));
        sortEventList(eventWholeDay);
        for (int appWidgetId : appWidgetIds) {
            DBOpenHelper.getInstance(context).addAppWidgetId("APPWIDGETFINISHLIST", appWidgetId);
            View view = LayoutInflater.from(context).inflate(R.layout.appwidget_event_finish_list, null, false);
            if (format == null) {
                // In this pattern the MM.dd part sits at indices 4 to 8 and the weekday starts at
                // index 9, so the year is dropped. Only the first two characters of the locale's
                // short weekday name are shown.
                format = new SimpleDateFormat("yyyyMM.ddE");
            }
            String s = format.format(new Date(System.currentTimeMillis()));
            TextView dateTv = view.findViewById(R.id.date_tx);
            TextView dayTv = view.findViewById(R.id.week_tx);
            TextView number = view.findViewById(R.id.number_tx);
            dateTv.setText(s.substring(4, 9));
            dayTv.setText(s.substring(9, 11));
            number.setText(String.valueOf(eventWholeDay.size()));
            // Without a saved style, the inflated layout keeps its own colours and the list text
            // falls back to white.
            if (eventList != null) {
                ((TextView) view.findViewById(R.id.date_tx)).setTextColor(Color.parseColor(eventList.textColor));
                ((TextView) view.findViewById(R.id.week_tx)).setTextColor(Color.parseColor(eventList.textColor));
                ((TextView) view.findViewById(R.id.number_tx)).setTextColor(Color.parseColor("#7A" + eventList.textColor.substring(1)));
                // The background string takes one of three forms. A leading '#' means a colour. A
                // name containing "widgetsmallbackimage" is looked up as a mipmap resource.
                // Anything else is treated as Base64 image data. An empty string leaves the
                // layout's default backgrounds.
                if (eventList.background.length() > 0) {
                    if (eventList.background.charAt(0) == '#') {
                        ((TextView) view.findViewById(R.id.textView68)).setBackgroundColor(Color.parseColor(eventList.background));
                        ((ListView) view.findViewById(R.id.list)).setBackgroundColor(Color.parseColor(eventList.background));
                        ((TextView) view.findViewById(R.id.parent)).setBackgroundColor(Color.parseColor(eventList.background));
                    } else if (eventList.background.contains("widgetsmallbackimage")) {
                        ((TextView) view.findViewById(R.id.textView68)).setBackgroundColor(Color.TRANSPARENT);
                        ((ListView) view.findViewById(R.id.list)).setBackgroundColor(Color.TRANSPARENT);
                        ((TextView) view.findViewById(R.id.parent)).setBackground(ResourcesCompat.getDrawable(context.getResources(), context.getResources().getIdentifier(eventList.background, "mipmap", context.getPackageName()), null));
                    } else {
                        ((TextView) view.findViewById(R.id.textView68)).setBackgroundColor(Color.TRANSPARENT);
                        ((ListView) view.findViewById(R.id.list)).setBackgroundColor(Color.TRANSPARENT);
                        // A string that fails to decode yields null, and the parent keeps its
                        // inflated background while the header and list are already transparent.
                        Bitmap bp = getBase64ToBitmap(eventList.background);
                        if (bp != null) {
                            ((TextView) view.findViewById(R.id.parent)).setBackground(new BitmapDrawable(context.getResources(), bp));
                        }
                    }
                }
            }

            // The off-screen view is rendered at 155dp by 155dp, independent of the widget's
            // actual size.
            int width = (int) context.getResources().getDimension(R.dimen.dp_155);
            int height = (int) context.getResources().getDimension(R.dimen.dp_155);
            // With no events, a placeholder text replaces the list.
            if (eventWholeDay.size() == 0) {
                ((TextView) view.findViewById(R.id.nothing_tx)).setVisibility(View.VISIBLE);
                ((ListView) view.findViewById(R.id.list)).setVisibility(View.GONE);
            } else {
                // The list adapter gets the style's text colour, or white when no style is saved.
                AppWidgetEventFinishListAdapter adapter = new AppWidgetEventFinishListAdapter(context, eventWholeDay, 4,
                        eventList == null ? Color.WHITE : Color.parseColor(eventList.textColor));
                ((ListView) view.findViewById(R.id.list)).setAdapter(adapter);
            }
            view.layout(0, 0, width, height);
            // measure must run before loadBitmapFromView, which sizes the bitmap from
            // getMeasuredWidth and lays the view out again at that size.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            // The 14dp dimension becomes the corner radius of the rounded clip.
            Bitmap bitmap = loadBitmapFromView(height, (int) context.getResources().getDimension(R.dimen.dp_14), view);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_normal);
            // The widget shows only this bitmap, so any change to the inflated layout's look
            // appears only after the next onUpdate.
            remoteViews.setImageViewBitmap(R.id.image, bitmap);
            Intent intent = new Intent(context, RestoreActivity.class);
            intent.setAction("appwidget.finish.list.start");
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE exists from API 23; older releases get only FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= 23) {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // A click on the image opens RestoreActivity with the "appwidget.finish.list.start"
            // action.
            remoteViews.setOnClickPendingIntent(R.id.image, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Returns null when the string is not valid Base64, which is caught here, or when
     * BitmapFactory cannot decode the bytes.
     */
    private Bitmap getBase64ToBitmap(String str) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(str, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Uses the view's measured width and the given height for the bitmap. The canvas is clipped to
     * a rectangle with corner radius rx and filled white before the view is drawn, so transparent
     * parts of the view show white inside the rounded shape. Pixels outside the rounded corners
     * stay transparent.
     */
    private Bitmap loadBitmapFromView(int height, int rx, View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();
        float width = v.getMeasuredWidth();
        float height1 = height;
        float dimension = rx;
        path.addRoundRect(0, 0, width, height1, dimension, dimension, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawColor(Color.WHITE);
        v.layout(0, 0, v.getMeasuredWidth(), height);
        v.draw(canvas);
        return bitmap;
    }
}
