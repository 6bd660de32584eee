/*
 * Robolectric tests of the statistics tab and its sharing, run against the app's real database.
 * Before each test, clearData empties the database and keeps it in db. The task and focus helpers
 * then store events and focus records, storeSeveralDays building one fixed history from them. Each
 * test builds MoreFunctionActivity on tab 6, or MainActivity, and reads the fragment's data
 * binding. Since the counts arrive asynchronously, await repeatedly idles the main looper and
 * sleeps in real time until the views show them. For sharing, MediaStoreOnDevice catches the
 * picture the app stores, and assertSentImage decodes the last stored file from the chooser's
 * stream id.
 */
package com.syronor.qsg;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.databinding.FragmentStatisticalHomeBinding;
import com.syronor.qsg.service.AlarmService;
import com.syronor.qsg.service.BgRemindRecordService;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.setting.MoreFunctionActivity;
import com.syronor.qsg.ui.share.ShareActivity2;
import com.syronor.qsg.ui.statistical.StatisticalFragment2;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.widget.dialog.ShareBitmapDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The statistics tab (StatisticalFragment2 in MoreFunctionActivity, tab 6) and sharing it.
 * Each test starts from the app's own "clear all data", then stores tasks and focus records.
 * Native graphics: the share pictures are drawn from views sized by real text metrics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsJobsTest {

    /**
     * The Robolectric application, used to build intents, grant permissions and read activities it
     * starts; the share dialog test reads its started chooser from here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by clearData before every test; task and focus write through it, so they must not run
     * before that.
     */
    private DBOpenHelper db;

    @Before
    public void clearData() {
        // clearAllData runs before any test stores data, so the counts asserted below come only
        // from what that test stores.
        db = DBOpenHelper.getInstance(app);
        db.clearAllData();
    }

    /** today 12:00 plus the given days */
    private static Date day(int plusDays) {
        // Seconds and milliseconds are left at the current time; only the hour and minute are
        // fixed.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        // Noon keeps a one-hour offset on the same day: day(0) plus one hour is 13:00 today, never
        // tomorrow, whatever the time zone.
        c.add(Calendar.DAY_OF_YEAR, plusDays);
        return c.getTime();
    }

    /**
     * Start and end are the same instant, and finishWork is 1 for a finished task and 0 otherwise;
     * the returned event is not used by callers.
     */
    private Event task(String id, String title, Date date, boolean finished) {
        Event event = new Event();
        event.setEventID(id);
        event.setTitle(title);
        event.setStartDate(date);
        event.setEndDate(date);
        event.setFinishWork(finished ? 1 : 0);
        db.addOneEvent(event, false);
        return event;
    }

    /**
     * The seconds go through setO; the tests read 1500 as 25 minutes and 600 as 10 minutes.
     */
    private void focus(String eventId, Date date, int seconds) {
        TomatoRecord record = new TomatoRecord();
        record.setEventID(eventId);
        record.setStartTime(date);
        record.setTimeInterval(date);
        record.setO(seconds);
        db.addEventTomatoRecord(record);
    }

    /** two tasks today (one finished), one finished 8 days ago; focus 25+10 min today, 25 min 8 days ago */
    private void storeSeveralDays() {
        // Ids come from the clock plus 0, 1 and 2, so the three tasks never share an id within one
        // call.
        long base = System.currentTimeMillis();
        String a = String.valueOf(base);
        task(a, "Write report", day(0), true);
        task(String.valueOf(base + 1), "Call bank", day(0), false);
        task(String.valueOf(base + 2), "Old task", day(-8), true);
        // All three focus records belong to the first task, which is why the focus pie later has
        // exactly one slice.
        focus(a, day(0), 1500);
        // 13:00 today, so today holds two focus records: 1500 + 600 s = 2100 s = 35 min.
        focus(a, new Date(day(0).getTime() + 3_600_000), 600);
        focus(a, day(-8), 1500);
    }

    /**
     * Polls for up to 15 s. Each round runs what is posted to the main looper and then sleeps 20
     * ms of real time, so results from background threads can be posted meanwhile.
     */
    private static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop with the name of what never came true.
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void statisticsTabCountsTasksAndFocusOverSeveralDaysAndGatesMonthAndYear() {
        storeSeveralDays();
        // The extra value 6 selects the statistics tab in MoreFunctionActivity, which hosts
        // StatisticalFragment2 in R.id.fragment.
        Intent intent = new Intent(app, MoreFunctionActivity.class).putExtra("TabBottomComposable", 6);
        Activity activity = Robolectric.buildActivity(MoreFunctionActivity.class, intent).setup().get();
        StatisticalFragment2 fragment = (StatisticalFragment2) ((MoreFunctionActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.fragment);
        FragmentStatisticalHomeBinding b = fragment.getDataBinding();

        // tasks: today 1 finished, all-time 2; week pie one category with 1; week bars and trend at today
        await("task counts", () -> text(b.statisticalModel1AllFinishTvCount).equals("2")
                && b.statisticalModel1FinishEventBarChart.getData() != null
                && b.statisticalModel1TrendLineChar.getData() != null
                && b.statisticalModel1FinishCatPieChart.getData() != null);
        // Today's finished count is 1 (Write report). The awaited all-time count of 2 also
        // includes Old task from eight days ago.
        assertEquals("1", text(b.statisticalModel1TodayFinishTvCount));
        // The charts must be laid out with a height, not merely hold data.
        for (View chart : new View[]{b.statisticalModel1TrendLineChar, b.statisticalModel1FinishCatPieChart, b.statisticalModel1FinishEventBarChart}) {
            assertTrue("the chart gets no room on the screen", chart.getHeight() > 0);
        }
        PieData pie = b.statisticalModel1FinishCatPieChart.getData();
        // Only one finished task falls in this week, so the pie has one entry with value 1.
        assertEquals(1, pie.getEntryCount());
        assertEquals(1f, pie.getDataSets().get(0).getEntries().get(0).getY(), 0f);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 makes Monday 0 and
        // Sunday 6. For example, Monday: (2 + 5) % 7 = 0; Sunday: (1 + 5) % 7 = 6.
        int todayIndex = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        BarData bars = b.statisticalModel1FinishEventBarChart.getData();
        assertEquals(7, bars.getEntryCount());
        // The bar for today is the finished share: 1 of today's 2 tasks gives 0.5. The task from
        // eight days ago can never fall in the current week.
        assertEquals(0.5f, bars.getDataSets().get(0).getEntries().get(todayIndex).getY(), 0.001f);
        LineData trend = b.statisticalModel1TrendLineChar.getData();
        assertEquals(2f, trend.getDataSets().get(0).getEntries().get(todayIndex).getY(), 0f); // total
        assertEquals(1f, trend.getDataSets().get(1).getEntries().get(todayIndex).getY(), 0f); // finished

        // week is free, month and year show the VIP upgrade (billing stand-in answers unpaid)
        assertEquals(View.GONE, b.statisticalModel1TrendLineCharUpgradevip.getVisibility());
        // Month on the trend chart and year on the pie are both gated. idle runs the updates the
        // clicks post before the checks.
        b.statisticalModel1TrendTvMonth.performClick();
        b.statisticalModel1FinishCatTvYear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, b.statisticalModel1TrendLineCharUpgradevip.getVisibility());
        assertEquals(View.VISIBLE, b.statisticalModel1FinishCatPieChartUpgradevip.getVisibility());
        // Back to week, the trend's upgrade veil hides again, so the gate follows the selected
        // range rather than latching.
        b.statisticalModel1TrendTvWeek.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, b.statisticalModel1TrendLineCharUpgradevip.getVisibility());

        // focus: today 2 records / 35 min, all 3 records / 60 min; week pie 35 min on the one task
        b.statisticalModelBg.performClick();
        // Switching to focus: all records 3, today's 2. Minutes: today 1500 + 600 = 2100 s = 35;
        // all 1500 + 600 + 1500 = 3600 s = 60.
        await("focus counts", () -> text(b.statisticalModel2AllFinishTvCount).equals("3")
                && text(b.statisticalModel2TodayFinishTvCount).equals("2")
                && b.statisticalModel2FinishCatPieChart.getData() != null
                && b.statisticalModel2FinishEventBarChart.getData() != null
                && b.statisticalModel2TrendLineChar.getData() != null);
        assertEquals(View.VISIBLE, b.statisticalModel2.getVisibility());
        assertEquals("35", text(b.statisticalModel2TodayFinishTvCount2));
        assertEquals("60", text(b.statisticalModel2AllFinishTvCount2));
        PieData focusPie = b.statisticalModel2FinishCatPieChart.getData();
        assertEquals(1, focusPie.getEntryCount());
        // One slice of 35 minutes, since every focus record belongs to the same task.
        assertEquals(35f, focusPie.getDataSets().get(0).getEntries().get(0).getY(), 0.01f);
        assertTrue(String.valueOf(b.statisticalModel2FinishCatPieChart.getCenterText()).startsWith("35min"));
    }

    // In month range the back arrow from 31 March goes to February (not "31 February", which is 3 March).
    @Test
    public void trendMonthBackArrowFromTheLastDayOfMarchShowsFebruary() {
        // No data is stored here; only the date arithmetic of the month range is checked.
        Intent intent = new Intent(app, MoreFunctionActivity.class).putExtra("TabBottomComposable", 6);
        MoreFunctionActivity host = Robolectric.buildActivity(MoreFunctionActivity.class, intent).setup().get();
        StatisticalFragment2 fragment = (StatisticalFragment2) host.getSupportFragmentManager().findFragmentById(R.id.fragment);
        FragmentStatisticalHomeBinding b = fragment.getDataBinding();
        b.statisticalModel1TrendTvMonth.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // clear() zeroes every field first, so the date is exactly 31 March 2025 at 12:00.
        Calendar march31 = Calendar.getInstance();
        march31.clear();
        march31.set(2025, Calendar.MARCH, 31, 12, 0);
        // The date is set straight on the view model's LiveData, so the arrow starts from 31 March
        // whatever today is.
        fragment.getViewModel().getTrendLineDate().setValue(march31.getTime());
        b.statisticalModel1TrendIvRangeLeft.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Calendar shown = Calendar.getInstance();
        shown.setTime(fragment.getViewModel().getTrendLineDate().getValue());
        assertEquals(2025, shown.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, shown.get(Calendar.MONTH));
        // The range label is the month number 2 followed by the app's month string.
        assertEquals("2" + app.getString(R.string.mouth), text(b.statisticalModel1TrendTvRange));
    }

    @Test
    public void threeTasksUnlockStatisticsAndTheUnlockAnimationLiftsTheVeil() {
        storeSeveralDays();
        // The lock is set before MainActivity starts, so the statistics tab opens behind the veil.
        MmkvUtils.INSTANCE.setStatisticalLock(true);
        // The device hands MainActivity the binders of the services it binds.
        for (Class<? extends Service> type : List.of(AlarmService.class, BgRemindRecordService.class)) {
            // Each service's own binder, from onBind(null), is registered for an intent naming
            // that service, so MainActivity's bindService calls connect.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                    new ComponentName(app, type), Robolectric.buildService(type).create().get().onBind(null));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.gotoSelectTab(6); // the statistics tab raises the lock check
        // Advancing the looper clock by one second runs delayed posts, such as the lock check
        // raised by the tab switch.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        StatisticalFragment2 fragment = null;
        // The fragment is found by scanning; if none is a StatisticalFragment2, fragment stays
        // null and the next line throws.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StatisticalFragment2) fragment = (StatisticalFragment2) f;
        }
        FragmentStatisticalHomeBinding b = fragment.getDataBinding();
        await("the unlock button", () -> b.statisticalUnLock.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, b.statisticalLockBg.getVisibility());

        b.statisticalUnLock.performClick();
        // The condition itself advances the looper clock by 100 ms on each poll, so the unlock
        // animation's time passes; await alone only runs what is already due.
        await("the veil lifts", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return b.statisticalLockBg.getVisibility() == View.GONE;
        });
        assertEquals(View.GONE, b.statisticalIvLock.getVisibility());
        // Unlocking also clears the stored flag, so the next start opens without the veil.
        assertFalse(MmkvUtils.INSTANCE.isStatisticalLock());
    }

    @Test
    public void shareRendersStatisticsIntoABitmapAndSendsIt() {
        storeSeveralDays();
        // Registered under the authority "media", the one MediaStore uses, so the app's image
        // insert lands in this provider's file list.
        MediaStoreOnDevice media = Robolectric.buildContentProvider(MediaStoreOnDevice.class).create("media").get();
        // blankj's PermissionUtils asks the Application it first met (kept across tests in one JVM)
        for (Application a : new Application[]{app, com.blankj.utilcode.util.Utils.getApp()}) {
            // Both applications get the permission, as the comment above explains.
            shadowOf(a).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        }

        // the statistics tab's share button opens ShareActivity2 (work statistics, this week)
        Intent intent = new Intent(app, MoreFunctionActivity.class).putExtra("TabBottomComposable", 6);
        MoreFunctionActivity host = Robolectric.buildActivity(MoreFunctionActivity.class, intent).setup().get();
        StatisticalFragment2 fragment = (StatisticalFragment2) host.getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.getDataBinding().statisticalIvShare.performClick();
        // The share button must start ShareActivity2 and nothing else first.
        Intent shareIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareActivity2.class.getName(), shareIntent.getComponent().getClassName());

        ShareActivity2 share = Robolectric.buildActivity(ShareActivity2.class, shareIntent).setup().get();
        TextView all = share.findViewById(R.id.shareTvAllCount);
        await("share counts", () -> text(all).equals("2"));
        assertEquals("1", text(share.findViewById(R.id.shareTvFinishCount)));
        // This week has 2 tasks, 1 of them finished: 1 / 2 = 50%.
        assertEquals("50%", text(share.findViewById(R.id.shareTvCountProgress)));
        // Sharing stores the picture through the media provider and then starts a chooser.
        share.findViewById(R.id.share_tvShare).performClick();
        Bitmap sent = assertSentImage(shadowOf(share).getNextStartedActivity(), media);
        // the picture is the whole card on white, with the counts and the pie inside it at real sizes
        View card = share.findViewById(R.id.share_cl);
        // The picture is exactly as tall as the card view, so it holds the whole card and not one
        // screen's worth.
        assertEquals(card.getHeight(), sent.getHeight());
        int corner = sent.getPixel(1, 1);
        // Pixel (1, 1) must be near white in every channel (above 240), which shows the card was
        // drawn on a white background.
        assertTrue(Color.red(corner) > 240 && Color.green(corner) > 240 && Color.blue(corner) > 240);
        for (int id : new int[]{R.id.shareTvAllCount, R.id.shareTvFinishCount, R.id.sharePieChart}) {
            View part = share.findViewById(id);
            assertTrue(part.getHeight() > 0 && part.getBottom() <= card.getHeight());
        }

        // the calendar's ShareBitmapDialog sends its picture the same way
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        ShareBitmapDialog dialog = (ShareBitmapDialog) ShareBitmapDialog.Companion.showDialog(share, "Week 51", picture);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // its window is laid out
        assertEquals("Week 51", text(dialog.findViewById(R.id.tv_content)));
        dialog.findViewById(R.id.share_tvShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog starts its chooser from the application, so it is read from the application's
        // shadow, not the activity's.
        assertSentImage(shadowOf(app).getNextStartedActivity(), media);
    }

    /** the sent stream is the picture just stored in the media store */
    private static Bitmap assertSentImage(Intent chooser, MediaStoreOnDevice media) {
        assertNotNull("nothing started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        // insert returns the list size as the id, so the stream's id must equal the number of
        // files stored, i.e. the latest insert.
        assertEquals(media.files.size(), ContentUris.parseId(stream));
        File picture = media.files.get(media.files.size() - 1);
        // Decoding proves that real image bytes were written through openFile, not just that a uri
        // exists.
        Bitmap sent = BitmapFactory.decodeFile(picture.getPath());
        assertNotNull("no picture stored", sent);
        assertTrue(sent.getWidth() > 0 && sent.getHeight() > 0);
        return sent;
    }

    /** Stands for the device's media store: MediaStore.Images.Media.insertImage writes the picture into a file. */
    public static class MediaStoreOnDevice extends ContentProvider {
        /**
         * Files in insert order; a uri id is the file's index plus one.
         */
        final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            try {
                // Each insert gets a new empty temp file, so a second insert never overwrites the
                // first picture.
                files.add(File.createTempFile("media", ".jpg"));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // The first insert returns id 1 and the second id 2, matching the list size after each
            // add.
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // The id from the uri maps back to the file at index id - 1. The mode string is
                // parsed, so a write mode lets the writer fill the file.
                return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Every update reports one row changed, so a caller that checks the count proceeds.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No rows are served; the tests only read files back through the list.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as JPEG, matching the .jpg temp files.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is ever deleted, so the list keeps every picture of the test.
            return 0;
        }
    }
}
