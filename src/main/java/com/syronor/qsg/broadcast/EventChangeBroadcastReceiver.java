/*
 * On any broadcast it receives, it flags the main screen's shared view model for a refresh when
 * one exists. It then sends one explicit update broadcast to each of fifteen widget providers. The
 * incoming intent's content is not read. The class and action arrays are parallel: entry i of one
 * pairs with entry i of the other.
 */
package com.syronor.qsg.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syronor.qsg.appwidget.provider.CalenderBigWeekProvider;
import com.syronor.qsg.appwidget.provider.CalenderDayProvider;
import com.syronor.qsg.appwidget.provider.CheckInWeekProvider;
import com.syronor.qsg.appwidget.provider.EventCalendarMouthProvider;
import com.syronor.qsg.appwidget.provider.EventCalendarWeekProvider;
import com.syronor.qsg.appwidget.provider.EventFinishGridProvider;
import com.syronor.qsg.appwidget.provider.EventFinishListProvider2;
import com.syronor.qsg.appwidget.provider.EventListProvider;
import com.syronor.qsg.appwidget.provider.EventQuadrantProvider;
import com.syronor.qsg.appwidget.provider.EventTwoDaysListProvider;
import com.syronor.qsg.appwidget.provider.QuickAddProvider;
import com.syronor.qsg.appwidget.provider.QuickCheckInMidProvider;
import com.syronor.qsg.appwidget.provider.QuickCheckInMiniProvider;
import com.syronor.qsg.appwidget.provider.QuickFourProvider;
import com.syronor.qsg.appwidget.provider.TomatoFocusMiniProvider;
import com.syronor.qsg.ui.MainActivity;

/**
 * Refreshes the main view model and asks every app widget to update when events change.
 */
public class EventChangeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The static view model is reachable only while MainActivity has assigned it; when it is
        // null, only the widgets are refreshed.
        if (MainActivity.baseViewModel != null) {
            MainActivity.baseViewModel.getRefresh().setValue(true);
        }
        refreshAppWidget(context);
    }

    private void refreshAppWidget(Context context) {
        // Order matters: each provider receives the action at the same index, so adding a widget
        // means adding to both arrays at the same position.
        Class[] classes = {EventCalendarMouthProvider.class,
                EventCalendarWeekProvider.class,
                EventFinishGridProvider.class,
                EventFinishListProvider2.class,
                EventListProvider.class,
                EventQuadrantProvider.class,
                EventTwoDaysListProvider.class,
                CalenderDayProvider.class,
                CalenderBigWeekProvider.class,
                QuickAddProvider.class,
                QuickFourProvider.class,
                CheckInWeekProvider.class,
                QuickCheckInMiniProvider.class,
                QuickCheckInMidProvider.class,
                TomatoFocusMiniProvider.class
        };
        // The trailing comma adds no element, and both arrays hold fifteen entries. The loop bound
        // comes from classes, so a shorter actions array would throw
        // ArrayIndexOutOfBoundsException.
        String[] actions = {
                "appwidget.calendar.mouth.update",
                "appwidget.calendar.week.update",
                "appwidget.finish.grid.update",
                "appwidget.finish.list.update2",
                "appwidget.list.update",
                "appwidget.quadrant.update",
                "appwidget.two.days.update",
                "appwidget.calender.day",
                "appwidget.calender.big.week",
                "appwidget.quick.add",
                "appwidget.quick.four",
                "appwidget.checkin.week",
                "appwidget.quickcheckin.mini",
                "appwidget.quickcheckin.mid",
                "appwidget.tomatofocus.mini",
        };
        for (int i = 0; i < classes.length; i++) {
            // Naming the provider class makes the broadcast explicit, so only that provider
            // receives it, with the action set below in its intent.
            Intent intent = new Intent(context, classes[i]);
            intent.setAction(actions[i]);
            context.sendBroadcast(intent);
        }
    }
}
