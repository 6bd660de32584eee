package com.syronor.qsg;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syronor.qsg.ui.launchPager.LaunchPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a phone of 360 by 740 dp, every screen within three touches of the start is walked
 * by touch, as a first run meets it, and no control or word on it is 0 px, off the screen, flat
 * (no word or picture shows) or covered where a finger would touch it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    private final List<String> faults = new ArrayList<>();

    @Test
    public void screensWithinThreeTouchesOfTheStartCanBeUsedOnA360By740dpPhone() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "qsg-walk-device");
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        StartApp.bindServices();

        Activity launcher = Robolectric.buildActivity(LaunchPagerActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, LaunchPagerActivity.class))).setup().get();
        Activity signIn = next(launcher);
        Dialog privacy = ShadowDialog.getLatestDialog();
        check("privacy dialog", privacy.getWindow().getDecorView());
        touch(privacy.findViewById(R.id.agree_btn));
        check("sign-in page", signIn.getWindow().getDecorView());

        touch(signIn.findViewById(R.id.launch_tvRight));
        Activity main = next(signIn);
        frames(250); // the first-run guide over the tab bar comes after 3 s
        View screen = main.getWindow().getDecorView();
        touch(main.findViewById(R.id.mainTabBottomView_mask));
        check("schedule tab", screen);

        touch(main.findViewById(R.id.schedule_ivMenu));
        check("schedule drawer", main.findViewById(R.id.menu_bg));
        tapAt(screen, 0.95f, 0.5f); // on the dimmed screen beside the drawer
        frames(40);
        touch(main.findViewById(R.id.schedule_ivMore));
        check("schedule's more popup", ((ViewGroup) screen).getChildAt(((ViewGroup) screen).getChildCount() - 1));
        tapAt(screen, 0.5f, 0.85f); // on the dimmed screen beside the popup
        frames(40);
        touch(main.findViewById(R.id.iv_schedule_switch_timeline));
        check("timeline", screen);
        touch(main.findViewById(R.id.iv_timeline_switch_default_mode));
        touch(main.findViewById(R.id.schedule_addEvent));
        Dialog add = ShadowDialog.getLatestDialog();
        check("add a task", add.getWindow().getDecorView());
        back(add);

        for (int tab : new int[]{R.string.calendar, R.string.habit_tracker, R.string.statistical, R.string.setting}) {
            String name = main.getString(tab);
            assertTrue("no tab " + name, Screens.touchComposeText(screen, name));
            frames(120);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // the statistics stay under a veil until three tasks are done (LockStateUpdater)
            check(name + " tab", dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen, R.id.statistical_lockBg);
            if (tab == R.string.calendar) {
                touch(main.findViewById(R.id.calendar_ivTitle));
                check("calendar styles", main.findViewById(R.id.ll_views_catalog));
                touch(main.findViewById(R.id.calendar_styleTvWeek));
                check("calendar week", screen);
            }
        }
        assertEquals(new ArrayList<String>(), faults);
    }

    private Activity next(Activity from) throws Exception {
        frames(120);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** A finger's touch: it must reach the view, not what lies over it. */
    private static void touch(View view) throws InterruptedException {
        assertNotNull(view);
        View reached = Screens.touch(view);
        assertTrue(Screens.name(view) + " is not reached by a touch: it goes to " + Screens.name(reached), Screens.reached(view, reached));
        frames(80);
    }

    /** The faults of the screen, but for controls that an overlay the code shows on purpose covers. */
    private void check(String screen, View root, int... overlays) throws InterruptedException {
        frames(10);
        for (String fault : Screens.faults(root)) {
            boolean covered = false;
            for (int overlay : overlays) {
                covered |= fault.contains("reaches " + root.getResources().getResourceEntryName(overlay) + " ");
            }
            if (!covered) {
                faults.add(screen + ": " + fault);
            }
        }
    }

    /** The back key, as the device sends it to a dialog in front. */
    private static void back(Dialog dialog) throws InterruptedException {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(40);
        assertFalse("back leaves the dialog open", dialog.isShowing());
    }

    private static void tapAt(View root, float x, float y) {
        Screens.press(root, root.getWidth() * x, root.getHeight() * y, true);
    }

    /** Frames one at a time, the server's answers arriving in real time beside them. */
    private static void frames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            Screens.frame();
            Thread.sleep(4);
        }
    }
}
