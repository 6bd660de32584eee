/*
 * Robolectric tests for the home-screen widgets. They cover the widget gallery and pinning, the
 * RemoteViews each provider draws, the row factories behind list widgets, the configuration
 * screens that save choices through MmkvUtils, and the broadcasts that redraw widgets. Each test
 * first writes tasks or habits to the DBOpenHelper singleton, which clearData empties before every
 * test. It then places widgets on the shadow AppWidgetManager and idles the main looper so that
 * posted work finishes. Finally it checks the views that were drawn, the static data lists the
 * providers fill, or the started activities and broadcasts that Robolectric records.
 */
package com.syronor.qsg;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.Switch;
import android.widget.TextView;

import com.syronor.qsg.adapter.AppWidgetEventFinishGridAdapter;
import com.syronor.qsg.adapter.AppWidgetEventListAdapter;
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
import com.syronor.qsg.appwidget.server.EventFinishGridServer;
import com.syronor.qsg.appwidget.server.EventListServer;
import com.syronor.qsg.appwidget.server.FinishListServer;
import com.syronor.qsg.appwidget.server.TwoDaysTodayServer;
import com.syronor.qsg.appwidget.server.TwoDaysTomorrowServer;
import com.syronor.qsg.appwidget.util.AppwidgetSettingCat;
import com.syronor.qsg.appwidget.util.AppwidgetSettingQuickAdd;
import com.syronor.qsg.appwidget.util.AppwidgetSettingQuickAddAdapter;
import com.syronor.qsg.appwidget.util.SuccessDialog;
import com.syronor.qsg.bean.BaseBottomData;
import com.syronor.qsg.bean.CheckInBean;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.service.AlarmService;
import com.syronor.qsg.service.BgRemindRecordService;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.checkIn.CheckInConstant;
import com.syronor.qsg.ui.checkIn.db.CheckInDBHelper;
import com.syronor.qsg.ui.event.EventDetailActivity;
import com.syronor.qsg.databinding.ActivityAppWidget2Binding;
import com.syronor.qsg.ui.setting.appwidget.AppWidgetActivity2;
import com.syronor.qsg.ui.setting.appwidget.AppWidgetSettingActivity;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.vip.VipPrivilegeActivity;
import com.syronor.qsg.widget.CalendarWeekAppWidgetView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home-screen widgets. Robolectric's AppWidgetManager shadow stands for the launcher.
 * Native graphics: the widgets draw their content into bitmaps and size text by real font metrics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsJobsTest {

    /**
     * Holds the fifteen provider classes that placeAll places, in order. Other code depends on
     * that order: for example, everyProviderFillsItsRemoteViewsAndFactoriesReturnRows treats
     * ids[0] as the EventListProvider widget. The array is raw with an unchecked cast because Java
     * cannot create an array of a generic type.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends AppWidgetProvider>[] PROVIDERS = new Class[]{
            EventListProvider.class, EventFinishListProvider2.class, QuickAddProvider.class,
            EventTwoDaysListProvider.class, EventFinishGridProvider.class, EventCalendarWeekProvider.class,
            QuickFourProvider.class, CheckInWeekProvider.class, EventQuadrantProvider.class,
            CalenderDayProvider.class, CalenderBigWeekProvider.class, EventCalendarMouthProvider.class,
            TomatoFocusMiniProvider.class, QuickCheckInMiniProvider.class, QuickCheckInMidProvider.class};
    /**
     * Lists the sixteen type keys under which the database stores widget ids. clearData deletes
     * every id saved under each key.
     */
    private static final String[] WIDGET_TYPES = {"APPWIDGETLIST", "APPWIDGETFINISHLIST", "APPWIDGETFINISHLIST2",
            "APPWIDGET_QUICK_ADD", "APPWIDGETTWODAYS", "APPWIDGETFINISHGRID", "APPWIDGETCALENDARWEEK",
            "APPWIDGET_QUICK_FOUR", "APPWIDGET_CHECKIN_WEEK", "APPWIDGETQUADRANT", "APPWIDGET_CALENDAR_DAY",
            "APPWIDGET_CALENDER_BIG_WEEK", "APPWIDGETCALENDARMOUTH", "APPWIDGET_TOMATO_FOCUS_MINI",
            "APPWIDGET_QUICK_CHECKIN_MINI", "APPWIDGET_QUICK_CHECKIN_MID"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This shadow plays the launcher. createWidget inflates the given layout for a new widget id
     * and calls the provider's onUpdate with that id.
     */
    private final ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Assigned again in clearData before each test and shared by the helper methods that read or
     * write tasks.
     */
    private DBOpenHelper db;

    @Before
    public void clearData() {
        db = DBOpenHelper.getInstance(app);
        // Wipes stored tasks and other data so that counts and title checks see only what the
        // current test adds.
        db.clearAllData();
        // widget ids stored by an earlier test name widgets this launcher does not hold
        for (String type : WIDGET_TYPES) {
            // May return null when no id is stored for the type, which is why the null check comes
            // before the loop.
            int[] ids = db.getAppWidgetId(type);
            if (ids != null) {
                for (int id : ids) {
                    db.deleteAppWidgetId(type, id);
                }
            }
        }
    }

    /**
     * Stores a task and returns it. Its start and end are both set to noon, shifted by plusDays
     * whole days: 0 is today, 1 is tomorrow, and 3 lands three days ahead. Setting the hour before
     * adding days keeps the result inside the intended calendar day, whatever time the test runs.
     */
    private Event task(String title, int plusDays, boolean finished) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.add(Calendar.DAY_OF_YEAR, plusDays);
        Event event = new Event();
        // A nanoTime string gives each task its own id within a run, so later lookups by id find
        // this task.
        event.setEventID(String.valueOf(System.nanoTime()));
        event.setTitle(title);
        event.setStartDate(c.getTime());
        event.setEndDate(c.getTime());
        // Stored as 1 for finished and 0 for open, the same values other tests read back through
        // getFinishWork.
        event.setFinishWork(finished ? 1 : 0);
        db.addOneEvent(event, false);
        return event;
    }

    /** the launcher places one widget of every kind; returns their ids in PROVIDERS order */
    private int[] placeAll() {
        int[] ids = new int[PROVIDERS.length];
        for (int i = 0; i < PROVIDERS.length; i++) {
            ids[i] = launcher.createWidget(PROVIDERS[i], R.layout.appwidget_normal);
            // Idling after each placement lets any work a provider posts finish before the next
            // provider runs.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ids;
    }

    /**
     * Keeps the list's order, so indexOf on the result matches positions in the provider's data
     * and in the factory's rows.
     */
    private static List<String> titles(List<Event> events) {
        List<String> titles = new ArrayList<>();
        for (Event event : events) {
            titles.add(event.getTitle());
        }
        return titles;
    }

    /**
     * Mirrors how the launcher drives a collection. It creates the service, asks it for a factory
     * using an explicit intent, then calls onCreate and onDataSetChanged so that getCount and
     * getViewAt see loaded data. Every call builds a new service and a new factory.
     */
    private static RemoteViewsService.RemoteViewsFactory factory(Class<? extends RemoteViewsService> service) {
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(service)
                .onGetViewFactory(new Intent(RuntimeEnvironment.getApplication(), service));
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    @Test
    public void galleryShowsPreviewsPinsAFreeKindAndGatesVipKinds() {
        // Without this flag the shadow refuses pin requests, and the free kind could not be added.
        launcher.setRequestPinAppWidgetSupported(true);
        AppWidgetActivity2 gallery = Robolectric.buildActivity(AppWidgetActivity2.class).setup().get();
        // The gallery's data binding is taken from the first child of the content frame, which is
        // the inflated root view.
        ActivityAppWidget2Binding b = androidx.databinding.DataBindingUtil.getBinding(
                ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0));
        assertNotNull(b);
        // Each of these six previews must have an image set when the screen opens. The failure
        // message names the view by its resource entry.
        for (ImageView preview : new ImageView[]{b.activityAppWidget2Iv1, b.activityAppWidget2Iv2, b.activityAppWidget2Iv4,
                b.activityAppWidget2Iv5, b.activityAppWidget2Iv14, b.activityAppWidget2Iv15}) {
            assertNotNull("preview " + gallery.getResources().getResourceEntryName(preview.getId()), preview.getDrawable());
        }

        // free kind: pinned through requestPinAppWidget, WidgetAddCallback opens SuccessDialog
        b.activityAppWidget2Add1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one widget of the list kind exists after the click, so the pin request was
        // accepted.
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, EventListProvider.class)).length);
        // getNextStartedActivity removes the intent it returns from the queue, so the VIP loop
        // below sees only the activities started by its own clicks.
        Intent success = shadowOf(app).getNextStartedActivity();
        assertEquals(SuccessDialog.class.getName(), success.getComponent().getClassName());

        // the five VIP kinds (calendar big week, calendar day, quadrant, check-in week, quick check-in mid)
        View[] vipAdds = {b.activityAppWidget2Add13, b.activityAppWidget2Add12, b.activityAppWidget2Add11,
                b.activityAppWidget2Add8, b.activityAppWidget2Add17};
        // Matches vipAdds entry for entry. Each click must open VipPrivilegeActivity and must
        // leave the matching kind with no placed widget.
        Class<?>[] vipKinds = {CalenderBigWeekProvider.class, CalenderDayProvider.class, EventQuadrantProvider.class,
                CheckInWeekProvider.class, QuickCheckInMidProvider.class};
        for (int i = 0; i < vipAdds.length; i++) {
            vipAdds[i].performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(VipPrivilegeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(0, AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, vipKinds[i])).length);
        }
    }

    @Test
    public void everyProviderFillsItsRemoteViewsAndFactoriesReturnRows() {
        // Two tasks for today, one open and one finished, plus one open task for tomorrow. These
        // feed the today and tomorrow lists and the finish grid.
        task("Today open", 0, false);
        task("Today done", 0, true);
        task("Tomorrow open", 1, false);
        int[] ids = placeAll();
        for (int i = 0; i < ids.length; i++) {
            assertNotNull(PROVIDERS[i].getSimpleName() + " drew nothing", launcher.getViewFor(ids[i]));
            // Every provider must have drawn a view group with at least one child into its widget.
            assertTrue(PROVIDERS[i].getSimpleName(), ((ViewGroup) launcher.getViewFor(ids[i])).getChildCount() > 0);
        }
        // list widget: today's open task, its bitmap and list shown
        assertTrue(titles(EventListProvider.mData).contains("Today open"));
        View list = launcher.getViewFor(ids[0]);
        assertNotNull(((ImageView) list.findViewById(R.id.iv_content)).getDrawable());
        assertEquals(View.VISIBLE, list.findViewById(R.id.eventList).getVisibility());
        // two days widget: today and tomorrow
        assertTrue(titles(EventTwoDaysListProvider.mTodayData).contains("Today open"));
        assertTrue(titles(EventTwoDaysListProvider.mTomorrowData).contains("Tomorrow open"));
        // collection factories give one row per event
        RemoteViewsService.RemoteViewsFactory rows = factory(EventListServer.class);
        // The factory reads the same data as the provider, so it must return one row for each
        // event in EventListProvider.mData.
        assertEquals(EventListProvider.mData.size(), rows.getCount());
        RemoteViews row = rows.getViewAt(0);
        assertEquals(R.layout.item_appwidget_event_list, row.getLayoutId());
        assertEquals(EventTwoDaysListProvider.mTodayData.size(), factory(TwoDaysTodayServer.class).getCount());
        // Only "Tomorrow open" is dated tomorrow, so the tomorrow list holds a single row.
        assertEquals(1, factory(TwoDaysTomorrowServer.class).getCount());
        // The test expects the grid factory to show at most six rows, and otherwise one row per
        // event in the provider's list.
        assertEquals(Math.min(6, EventFinishGridProvider.mData.size()), factory(EventFinishGridServer.class).getCount());
        // At least one of the seeded tasks must reach the grid.
        assertTrue(factory(EventFinishGridServer.class).getCount() >= 1);
    }

    @Test
    public void widgetClicksAndEventChangeRefreshAllWidgets() {
        Event open = task("Grid task", 0, false);
        // ids[0] is the list widget because placeAll follows the PROVIDERS order.
        int[] ids = placeAll();
        // open: the list widget's setting button opens the setting screen of its kind
        launcher.getViewFor(ids[0]).findViewById(R.id.iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent setting = shadowOf(app).getNextStartedActivity();
        assertEquals(AppWidgetSettingActivity.class.getName(), setting.getComponent().getClassName());
        // The action extra tells the setting screen which kind of widget it is configuring.
        assertEquals("appwidget.list.setting", setting.getStringExtra("action"));

        // finish: a grid row tap (template + the row's fill-in "event") finishes the task
        app.sendBroadcast(new Intent(app, EventFinishGridProvider.class)
                .setAction("appwidget.finish.grid.update").putExtra("event", open));
        shadowOf(Looper.getMainLooper()).idle();
        // Read back from the database, the task is now marked finished (1).
        assertEquals(1, db.getEvent(open.getEventID()).getFinishWork());

        // a change elsewhere: EventChangeBroadcastReceiver makes every widget redraw
        task("Added later", 0, false);
        // A task added directly to the database does not yet appear in the provider's static list;
        // it shows up only after a redraw broadcast.
        assertFalse(titles(EventListProvider.mData).contains("Added later"));
        // Sent to the app's own package, so only the app's receivers get this change broadcast.
        app.sendBroadcast(new Intent("com.syronor.qsg.EVENT_CHANGE").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the redraw has reloaded both the list widget's data and the two-day
        // widget's today list.
        assertTrue(titles(EventListProvider.mData).contains("Added later"));
        assertTrue(titles(EventTwoDaysListProvider.mTodayData).contains("Added later"));
    }

    @Test
    public void configurationScreensStoreTheChoiceAndUpdateTheWidget() {
        // AppWidgetSettingActivity (list widget): "show finished" switch
        boolean showCompleted = MmkvUtils.INSTANCE.getAppWidgetEventListShowCompleted();
        AppWidgetSettingActivity setting = Robolectric.buildActivity(AppWidgetSettingActivity.class,
                new Intent(app, AppWidgetSettingActivity.class).putExtra("action", "appwidget.list.setting")).setup().get();
        ViewGroup content = setting.findViewById(R.id.activityAppWidgetSetting_content);
        ((Switch) content.getChildAt(0)).performClick();
        assertEquals(!showCompleted, MmkvUtils.INSTANCE.getAppWidgetEventListShowCompleted());
        // After the toggle, a list update broadcast to EventListProvider must have been sent.
        assertBroadcast(EventListProvider.class, "appwidget.list.update");

        // AppwidgetSettingCat (finish list widget 77): hide finished, then back stores and updates
        AppwidgetSettingCat cat = Robolectric.buildActivity(AppwidgetSettingCat.class,
                new Intent(app, AppwidgetSettingCat.class).putExtra("appWidgetId", 77)).setup().get();
        boolean showFinish = MmkvUtils.INSTANCE.getAppwidgetCatMapShowFinish(77);
        cat.findViewById(R.id.appwidgetSettingCat_finish).performClick();
        // The back control is what saves the choice, so the stored values are checked only after
        // it is clicked.
        cat.findViewById(R.id.appwidgetSettingCat_ivBack).performClick();
        assertEquals(!showFinish, MmkvUtils.INSTANCE.getAppwidgetCatMapShowFinish(77));
        // With no category chosen, back saves "today" for widget 77.
        assertEquals("today", MmkvUtils.INSTANCE.getAppwidgetCatMap(77));
        // The update broadcast carries the configured widget's id in its "ids" extra.
        assertEquals(77, assertBroadcast(EventFinishListProvider2.class, "appwidget.finish.list.update2").getIntExtra("ids", 0));

        // AppwidgetSettingQuickAdd (quick add widget 78): pick "four quadrant", back stores and updates
        AppwidgetSettingQuickAdd quick = Robolectric.buildActivity(AppwidgetSettingQuickAdd.class,
                new Intent(app, AppwidgetSettingQuickAdd.class).putExtra("appWidgetId", 78)).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = quick.findViewById(R.id.appwidgetSettingQuickAddRv);
        // Measuring and laying out the list makes the RecyclerView bind its rows, so that position
        // 1 has a view holder to click.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        quick.findViewById(R.id.appwidgetSettingQuickAddIvBack).performClick();
        // Picking position 1 saves "four" for widget 78.
        assertEquals("four", MmkvUtils.INSTANCE.getAppwidgetCatQuickAdd(78));
        assertEquals(78, assertBroadcast(QuickAddProvider.class, "appwidget.quick.add").getIntExtra("ids", 0));
    }

    @Test
    public void reopeningTheCategoryScreenAndGoingBackKeepsTheWidgetsChoice() {
        // Adds a category so that its id can be saved and shown.
        db.addClassifications(new Classification("Errands", "#123456", "1800000201", 1));
        // widget 79 was set up earlier: the Errands list, finished tasks hidden
        MmkvUtils.INSTANCE.setAppWidgetCatMap(79, "1800000201");
        // Preset to look like a widget configured earlier. Opening the screen and pressing back
        // must not reset these values.
        MmkvUtils.INSTANCE.setAppWidgetCatMapShowFinish(79, false);
        AppwidgetSettingCat screen = Robolectric.buildActivity(AppwidgetSettingCat.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 79)).setup().get();
        screen.findViewById(R.id.appwidgetSettingCat_ivBack).performClick();
        assertEquals("1800000201", MmkvUtils.INSTANCE.getAppwidgetCatMap(79));
        assertFalse(MmkvUtils.INSTANCE.getAppwidgetCatMapShowFinish(79));
    }

    @Test
    public void reopeningTheQuickAddScreenShowsTheWidgetsListAndGoingBackKeepsIt() {
        db.addClassifications(new Classification("Errands", "#123456", "1800000201", 1));
        // The quick-add value is saved in this form, the category id with a leading "0", and must
        // survive going back unchanged.
        MmkvUtils.INSTANCE.setAppWidgetCatQuickAdd(80, "01800000201"); // widget 80 adds to Errands
        AppwidgetSettingQuickAdd screen = Robolectric.buildActivity(AppwidgetSettingQuickAdd.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 80)).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = screen.findViewById(R.id.appwidgetSettingQuickAddRv);
        List<String> selected = new ArrayList<>();
        for (BaseBottomData row : ((AppwidgetSettingQuickAddAdapter) rv.getAdapter()).getItems()) {
            // Boolean.TRUE.equals also treats a null isSelect as not selected.
            if (Boolean.TRUE.equals(row.isSelect())) selected.add(row.getTitle());
        }
        // Exactly one row, the stored category, is marked selected when the screen opens.
        assertEquals(java.util.Collections.singletonList("Errands"), selected);
        screen.findViewById(R.id.appwidgetSettingQuickAddIvBack).performClick();
        assertEquals("01800000201", MmkvUtils.INSTANCE.getAppwidgetCatQuickAdd(80));
    }

    /**
     * Stores a habit whose id and title come from its icon name. It is scheduled on all seven
     * values in its fixed array and starts 20 days back. The 20L makes 20 × 24 × 3600 × 1000 =
     * 1,728,000,000 ms a long product.
     */
    private static CheckInBean habit(String icon) {
        CheckInBean bean = new CheckInBean("habit-" + icon);
        bean.setTitle("Habit " + icon);
        bean.setIcon(icon);
        bean.setFixedArr(new int[]{1, 2, 3, 4, 5, 6, 7});
        bean.setUnitFre(1);
        bean.setStartDate(new Date(System.currentTimeMillis() - 20L * 24 * 3600 * 1000));
        CheckInDBHelper.INSTANCE.addOneCheckIn(bean, true, false);
        return bean;
    }

    /** the texts a user sees in the view's tree */
    private static String shownText(View view) {
        // Views that are INVISIBLE or GONE add nothing, and none of their children are visited.
        if (view.getVisibility() != View.VISIBLE) return "";
        // A TextView, including subclasses such as Switch, gives its own text and its children are
        // not searched.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Adds the children's texts depth first, in child order, with no separator between
                // them.
                text.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private Bitmap picture(int widgetId, int imageId) {
        // Throws ClassCastException if the image's drawable is not a BitmapDrawable, and a
        // NullPointerException if it has none.
        return ((BitmapDrawable) ((ImageView) launcher.getViewFor(widgetId).findViewById(imageId)).getDrawable()).getBitmap();
    }

    /** whether the picture draws the solid colour of the habit's icon */
    private boolean showsIcon(Bitmap picture, CheckInBean habit) {
        // The icon resource is decoded, and its pixel at (12, 12) is taken as the icon's solid
        // colour.
        int color = BitmapFactory.decodeResource(app.getResources(),
                CheckInConstant.INSTANCE.getIconResourceMap().get(habit.getIcon())).getPixel(12, 12);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                // Needs an exact ARGB match and stops at the first matching pixel. A bitmap of
                // width w and height h may take up to w × h checks.
                if (picture.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    @Test
    public void listWidgetPictureHasTheAskedWidthAndItsRowsShowNoWordsOfTheirOwn() {
        task("Today open", 0, false);
        int id = launcher.createWidget(EventListProvider.class, R.layout.appwidget_normal);
        shadowOf(Looper.getMainLooper()).idle();
        // getDimension returns a float, and the int cast truncates it to whole pixels so it can be
        // compared with the bitmap's width.
        assertEquals((int) app.getResources().getDimension(R.dimen.dp_155), picture(id, R.id.iv_content).getWidth());
        // over the picture only what the code sets shows: the picture itself, no fixed words
        assertEquals("", shownText(launcher.getViewFor(id)));
        for (Class<? extends RemoteViewsService> rows : new Class[]{EventListServer.class, TwoDaysTodayServer.class, EventFinishGridServer.class}) {
            // The first row of each factory is inflated into a throwaway parent, and it too must
            // show no text.
            View row = factory(rows).getViewAt(0).apply(app, new FrameLayout(app));
            assertEquals(rows.getSimpleName(), "", shownText(row));
        }
    }

    @Test
    public void tappingAListRowOpensThatTask() {
        Event open = task("Row task", 0, false);
        int id = launcher.createWidget(EventListProvider.class, R.layout.appwidget_normal);
        shadowOf(Looper.getMainLooper()).idle();
        // the launcher fills the list with the factory's rows, marked as collection items
        ListView list = launcher.getViewFor(id).findViewById(R.id.eventList);
        // The row is taken at the index of "Row task" in the provider's data, the same index the
        // factory uses.
        RemoteViews row = factory(EventListServer.class).getViewAt(titles(EventListProvider.mData).indexOf("Row task"));
        // Marks the row as a list item, so its click uses the fill-in intent through the list's
        // pending intent template instead of firing a pending intent of its own.
        row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        View rowView = row.apply(app, list);
        // A one-item adapter that always returns the applied row, so position 0 of the list is
        // that row.
        list.setAdapter(new ArrayAdapter<Object>(app, 0, new Object[]{open}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return rowView;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // The list needs a size and a layout pass before it has a child at position 0 for
        // performItemClick.
        list.layout(0, 0, 300, 300);
        list.performItemClick(rowView, 0, 0);
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // MainActivity opens the tapped task's detail page
        startMain(tap);
        Intent detail = shadowOf(app).getNextStartedActivity();
        // Drains started activities until the detail page is found, or until the queue is empty
        // and returns null, which the next assert rejects.
        while (detail != null && !EventDetailActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(detail);
        // The detail page receives the tapped task, matched by its id.
        assertEquals(open.getEventID(), ((Event) detail.getParcelableExtra("event")).getEventID());
    }

    @Test
    public void bigWeekWidgetDrawsAnAllDayTaskWhoseTitleWasCleared() throws Exception {
        // A task with an empty title.
        Event blank = task("", 0, false); // the detail page saves a cleared title as it is
        // the big week widget's all-day row, drawn into a picture as the provider does; on a
        // thread of its own, so that a drawing that never ends fails the test
        CalendarWeekAppWidgetView row = new CalendarWeekAppWidgetView(app);
        // The view is given the blank-titled task to draw.
        row.setEvents(List.of(blank), 4);
        row.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 700, 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(700, 200, Bitmap.Config.ARGB_8888));
        // Drawing runs on its own thread so that get can fail the test with a TimeoutException
        // after 30 seconds.
        java.util.concurrent.FutureTask<Void> draw = new java.util.concurrent.FutureTask<>(() -> row.draw(canvas), null);
        Thread thread = new Thread(draw);
        // As a daemon, a drawing thread that never finishes does not keep the JVM running after
        // the test.
        thread.setDaemon(true);
        thread.start();
        draw.get(30, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** MainActivity started by a widget's tap, its services bound as the device does */
    private void startMain(Intent tap) {
        // Frames advance one at a time, each 16 ms apart, so that an animation with no end cannot
        // hold the looper forever.
        ShadowChoreographer.setPaused(true); // frames one at a time: an empty schedule's guide animates without end
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        for (Class<? extends Service> type : new Class[]{AlarmService.class, BgRemindRecordService.class}) {
            // Routes bindService for each of these two services to the binder returned by a
            // freshly created instance of that service, so MainActivity's bindings connect.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                    new ComponentName(app, type), Robolectric.buildService(type).create().get().onBind(null));
        }
        Robolectric.buildActivity(MainActivity.class, tap).setup();
    }

    /** the launcher places a widget of the kind and opens its configuration screen for it */
    private <T extends Activity> T placeAndConfigure(Class<? extends AppWidgetProvider> kind, Class<T> screen) {
        // Idling lets the provider's first update finish before the screen opens.
        int id = launcher.createWidget(kind, R.layout.appwidget_normal);
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the screen with the same action and id extra the launcher uses for a new widget.
        return Robolectric.buildActivity(screen, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
    }

    @Test
    public void categoryWidgetHidesFinishedTasksWhenItsOwnSwitchIsOff() {
        task("Open task", 0, false);
        // Stored as open. The broadcast below is what finishes it.
        Event done = task("Done task", 0, false);
        AppwidgetSettingCat screen = placeAndConfigure(EventFinishListProvider2.class, AppwidgetSettingCat.class);
        // Flips the screen's finished switch, which the test name says makes this widget hide
        // finished tasks. Back saves the choice.
        screen.findViewById(R.id.appwidgetSettingCat_finish).performClick();
        screen.findViewById(R.id.appwidgetSettingCat_ivBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // a row tap finishes a task: the widget redraws without it
        app.sendBroadcast(new Intent(app, EventFinishListProvider2.class)
                .setAction("appwidget.finish.list.update2").putExtra("event", done));
        shadowOf(Looper.getMainLooper()).idle();
        // The provider keeps data per widget id. The id is read from the screen's result intent,
        // and only the open task may remain.
        assertEquals(List.of("Open task"), titles(EventFinishListProvider2.Companion.getMData(shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))));
    }

    @Test
    public void twoCategoryWidgetsRedrawnTogetherEachListTheirOwnTasks() {
        task("Today one", 0, false);
        task("Today two", 0, false);
        db.addClassifications(new Classification("Errands", "#123456", "1800000201", 1));
        // Dated three days ahead and moved into Errands, so the today list of two tasks does not
        // include it.
        Event errand = task("Errand", 3, false);
        errand.setClassifyID("1800000201");
        db.updateEventNoThread(errand, false);
        int[] ids = {launcher.createWidget(EventFinishListProvider2.class, R.layout.appwidget_normal),
                launcher.createWidget(EventFinishListProvider2.class, R.layout.appwidget_normal)};
        MmkvUtils.INSTANCE.setAppWidgetCatMap(ids[0], "today");
        // One widget lists today's tasks and the other lists the Errands category.
        MmkvUtils.INSTANCE.setAppWidgetCatMap(ids[1], "1800000201");
        // a row tap redraws both in one pass; the launcher loads each list later, from its own service intent
        app.sendBroadcast(new Intent(app, EventFinishListProvider2.class).setAction("appwidget.finish.list.update2"));
        shadowOf(Looper.getMainLooper()).idle();
        // Expected rows: the two tasks for today, then the single errand.
        int[] rowCounts = {2, 1};
        for (int i = 0; i < ids.length; i++) {
            ListView list = launcher.getViewFor(ids[i]).findViewById(R.id.appwidgetEventCatList_list);
            RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(FinishListServer.class)
                    .onGetViewFactory(((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent());
            // onDataSetChanged loads the rows; getCount depends on it running first.
            rows.onDataSetChanged();
            assertEquals(rowCounts[i], rows.getCount());
        }
    }

    @Test
    public void quickAddWidgetOpensAddingInItsOwnCategory() {
        AppwidgetSettingQuickAdd screen = placeAndConfigure(QuickAddProvider.class, AppwidgetSettingQuickAdd.class);
        // The widget id that the screen returns to the launcher.
        int id = shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        androidx.recyclerview.widget.RecyclerView rv = screen.findViewById(R.id.appwidgetSettingQuickAddRv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick(); // four quadrant
        screen.findViewById(R.id.appwidgetSettingQuickAddIvBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the widget's tap now adds a task (not its settings), on the four quadrant page
        launcher.getViewFor(id).findViewById(R.id.image).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        startMain(tap);
        // The test expects MainActivity's shared view model to switch to page 3 for this widget.
        assertEquals(Integer.valueOf(3), MainActivity.baseViewModel.getChangePage().getValue());
    }

    /** the height a row takes in its list: its layout's fixed height, or its content's */
    private static int rowHeight(View row) {
        // A fixed positive height counts only when set. MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // are not above zero, so they fall back to an unspecified measure.
        ViewGroup.LayoutParams params = row.getLayoutParams();
        // The width is fixed at 300 px, so the two rows being compared wrap their content over the
        // same width.
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return row.getMeasuredHeight();
    }

    @Test
    public void launcherRowsAreAsTallAsTheRowsDrawnInThePicture() {
        task("Today open", 0, false);
        task("Today done", 0, true);
        launcher.createWidget(EventListProvider.class, R.layout.appwidget_normal);
        launcher.createWidget(EventFinishGridProvider.class, R.layout.appwidget_normal);
        shadowOf(Looper.getMainLooper()).idle();
        // else a tap on a task drawn in the picture lands on the row of another
        ListView list = new ListView(app);
        GridView grid = new GridView(app);
        for (int i = 0; i < 2; i++) {
            // The adapter row, drawn as in the widget's picture, must be exactly as tall as the
            // matching row from the factory.
            assertEquals(rowHeight(new AppWidgetEventListAdapter(app, EventListProvider.mData, Color.BLACK).getView(i, null, list)),
                    rowHeight(factory(EventListServer.class).getViewAt(i).apply(app, list)));
            assertEquals(rowHeight(new AppWidgetEventFinishGridAdapter(app, EventFinishGridProvider.mData, Color.BLACK).getView(i, null, grid)),
                    rowHeight(factory(EventFinishGridServer.class).getViewAt(i).apply(app, grid)));
        }
    }

    @Test
    public void placingCategoryAndQuickAddWidgetsNamesTheirConfigurationScreens() throws Exception {
        Class<?>[][] kinds = {{EventFinishListProvider2.class, AppwidgetSettingCat.class},
                {QuickAddProvider.class, AppwidgetSettingQuickAdd.class}};
        int[] backs = {R.id.appwidgetSettingCat_ivBack, R.id.appwidgetSettingQuickAddIvBack};
        for (int k = 0; k < kinds.length; k++) {
            Class<?>[] kind = kinds[k];
            // The unchecked casts are needed because kinds is a plain Class array.
            int id = launcher.createWidget((Class<? extends AppWidgetProvider>) kind[0], R.layout.appwidget_normal);
            // GET_META_DATA makes the receiver info carry the meta-data that points to the
            // widget's provider XML.
            ActivityInfo receiver = app.getPackageManager().getReceiverInfo(new ComponentName(app, kind[0]), PackageManager.GET_META_DATA);
            XmlResourceParser info = receiver.loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            while (info.next() != XmlResourceParser.START_TAG) ;
            // The provider XML names the configuration screen in the android namespace's configure
            // attribute.
            assertEquals(kind[1].getName(), info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
            // the launcher opens it for the new widget, which stays when the screen answers OK
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) kind[1],
                    new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
            // The launcher keeps a new widget only when its configuration screen returns RESULT_OK
            // with the same widget id.
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
            // the back control, which stores the choice, shows
            ImageView back = screen.findViewById(backs[k]);
            // A positive width shows that the back control was laid out, not just inflated.
            assertTrue(back.getWidth() > 0 && back.getDrawable() != null);
        }
    }

    @Test
    public void checkInWidgetPicturesShowTheStoredHabits() {
        CheckInBean first = habit("HTDrinkWater");
        CheckInBean second = habit("HTKeepFit");
        // the week widget is a VIP kind: the test alone marks this account paid
        SharedUtil.getInstance().put("USERUID", "widget-user");
        SharedUtil.getInstance().put("USERVIP", 1);
        try {
            Bitmap week = picture(launcher.createWidget(CheckInWeekProvider.class, R.layout.appwidget_normal), R.id.image);
            assertTrue(showsIcon(week, first));
            assertTrue(showsIcon(week, second));
        } finally {
            // Reset in finally so that a failed assert does not leave a paid account for later
            // tests.
            SharedUtil.getInstance().put("USERVIP", 0);
            SharedUtil.getInstance().put("USERUID", "");
        }
        // the quick check-in mini shows the first habit
        assertTrue(showsIcon(picture(launcher.createWidget(QuickCheckInMiniProvider.class, R.layout.appwidget_normal), R.id.image), first));
    }

    private Intent assertBroadcast(Class<?> receiver, String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Searches from the newest broadcast back, so when several match, the latest one wins.
        for (int i = sent.size() - 1; i >= 0; i--) {
            Intent intent = sent.get(i);
            // Only explicit broadcasts are considered: an intent without a component can never
            // match.
            if (action.equals(intent.getAction()) && intent.getComponent() != null
                    && receiver.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Fails the test when no broadcast with this action was sent to the receiver.
        throw new AssertionError("no " + action + " broadcast to " + receiver.getSimpleName());
    }
}
