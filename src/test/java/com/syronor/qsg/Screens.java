package com.syronor.qsg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import static org.robolectric.Shadows.shadowOf;

/**
 * A screen as a finger and an eye meet it: touches a view where it shows, through the window as a
 * finger does, and lists what a user can't use: a control or a word that is 0 px, off the screen,
 * covered by another view, or drawn in one flat colour. Used by the screen walk and the start command.
 */
final class Screens {

    private Screens() {
    }

    /** Presses and lifts a finger at the centre of what shows of the view; returns the view the press reached. */
    static View touch(View view) {
        Rect shown = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(shown)) {
            return null;
        }
        return press(view.getRootView(), shown.exactCenterX(), shown.exactCenterY(), true);
    }

    /** True when the press reached the view itself or a view inside it. */
    static boolean reached(View view, View reached) {
        for (View v = reached; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) {
                return true;
            }
        }
        return false;
    }

    /** A finger pressed at (x, y) of the window, then lifted (or the press cancelled); returns the view the press reached. */
    static View press(View root, float x, float y, boolean lift) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        down.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(down);
        View reached = pressed(root);
        reached = reached != null ? reached : touchTarget(root);
        if (lift) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // a frame between press and lift, as a finger takes
        }
        MotionEvent end = MotionEvent.obtain(now, SystemClock.uptimeMillis(), lift ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, x, y, 0);
        end.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(end);
        down.recycle();
        end.recycle();
        return reached;
    }

    /** The view that shows itself pressed: the one that took the press, also where a parent hands it on by hand. */
    private static View pressed(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = pressed(((ViewGroup) view).getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        try {
            Field flags = View.class.getDeclaredField("mPrivateFlags");
            flags.setAccessible(true);
            return view.isPressed() || (flags.getInt(view) & 0x02000000) != 0 ? view : null; // PFLAG_PREPRESSED: pressed in a list
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows the chain of touch targets that a press left in the view groups, down to the view that took it. */
    private static View touchTarget(View view) {
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            Field child = Class.forName("android.view.ViewGroup$TouchTarget").getDeclaredField("child");
            child.setAccessible(true);
            while (view instanceof ViewGroup) {
                Object target = first.get(view);
                if (target == null) {
                    break;
                }
                view = (View) child.get(target);
            }
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Touches the Compose control (the tab bar has no view ids) that shows the text; false when none does. */
    static boolean touchComposeText(View view, String text) {
        if (view instanceof ViewRootForTest) {
            return touchNode(view, ((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (touchComposeText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean touchNode(View view, SemanticsNode node, String text) {
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        AccessibilityAction<Function0<Boolean>> click = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
        if (texts != null && click != null && click.getAction() != null) {
            for (AnnotatedString shown : texts) {
                if (shown.getText().equals(text)) {
                    int[] at = new int[2];
                    view.getLocationInWindow(at);
                    androidx.compose.ui.geometry.Rect bounds = node.getBoundsInRoot();
                    press(view.getRootView(), at[0] + (bounds.getLeft() + bounds.getRight()) / 2, at[1] + (bounds.getTop() + bounds.getBottom()) / 2, true);
                    return true;
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            if (touchNode(view, child, text)) {
                return true;
            }
        }
        return false;
    }

    /** The TextView that shows the text, or null. */
    static View findText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * One frame of 16 ms as a device shows it: posted work runs, then every window is drawn, which
     * moves what a scroller animates (a drawer sliding in); Robolectric draws nothing by itself.
     */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            Field views = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
            views.setAccessible(true);
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            for (Object root : new ArrayList<>((List<?>) views.get(global))) {
                View view = (View) root;
                if (view.isAttachedToWindow() && view.getWidth() > 0 && view.getHeight() > 0) {
                    view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ALPHA_8)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The window drawn as the screen shows it. */
    static Bitmap shot(View root) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** One line a control (a view with a click listener) or a word or picture under root that a user can't use. */
    static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        collect(root, shot(root.getRootView()), faults, null, 0);
        return faults;
    }

    /** Prints each view that shows, with its place and size in dp, its text and its faults. */
    static void print(View root, PrintStream out) {
        collect(root, shot(root.getRootView()), new ArrayList<>(), out, 0);
    }

    private static void collect(View view, Bitmap shot, List<String> faults, PrintStream out, int depth) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            return;
        }
        String fault = fault(view, shot);
        if (fault != null) {
            faults.add(name(view) + ": " + fault);
        }
        if (out != null) {
            float dp = view.getResources().getDisplayMetrics().density;
            int[] at = new int[2];
            view.getLocationInWindow(at);
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
            out.printf("%s%s [%d,%d %dx%d]%s%s%s%n", "  ".repeat(depth), name(view), Math.round(at[0] / dp), Math.round(at[1] / dp),
                    Math.round(view.getWidth() / dp), Math.round(view.getHeight() / dp),
                    view.hasOnClickListeners() ? " click" : "", text != null && text.length() > 0 ? " \"" + text + "\"" : "",
                    fault != null ? "  <<< " + fault : "");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), shot, faults, out, depth + 1);
            }
        }
    }

    private static String fault(View view, Bitmap shot) {
        boolean control = view.hasOnClickListeners() && view.isEnabled();
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        Drawable picture = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (!control && (text == null || text.length() == 0) && picture == null) {
            return null;
        }
        if (!view.isShown() || folded(view)) {
            return null;
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return "0 px (" + view.getWidth() + "x" + view.getHeight() + ")";
        }
        Rect shown = new Rect();
        boolean visible = view.getGlobalVisibleRect(shown)
                && shown.intersect(0, 0, view.getResources().getDisplayMetrics().widthPixels, view.getResources().getDisplayMetrics().heightPixels);
        if (inScroller(view)) {
            if (!visible) {
                return null; // below the fold: the list or page scrolls it in
            }
        } else if (!visible) {
            return "off the screen";
        } else if (shown.width() * 2 < view.getWidth() || shown.height() * 2 < view.getHeight()) {
            return "more than half off the screen or cut by its parent";
        }
        if (flat(shot, shown)) {
            return "one flat colour with what lies around it: no word or picture shows";
        }
        if (control) {
            View reached = press(view.getRootView(), shown.exactCenterX(), shown.exactCenterY(), false);
            if (!reached(view, reached)) {
                return "a touch at its centre reaches " + name(reached);
            }
        }
        return null;
    }

    /** Inside a menu that the code folds away to 1 px (CalendarFragment2.performAnim): not on show. */
    private static boolean folded(View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (((View) p).getHeight() == 1) {
                return true;
            }
        }
        return false;
    }

    private static boolean inScroller(View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            View v = (View) p;
            if (v instanceof ScrollView || v instanceof NestedScrollView || v instanceof HorizontalScrollView
                    || v instanceof RecyclerView || v instanceof AbsListView || v instanceof ViewPager
                    || v.canScrollVertically(1) || v.canScrollVertically(-1) || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    private static boolean flat(Bitmap shot, Rect shown) {
        Rect r = new Rect(shown);
        if (!r.intersect(0, 0, shot.getWidth(), shot.getHeight())) {
            return false;
        }
        int first = shot.getPixel(r.left, r.top);
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                if (shot.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        // one colour inside: a plain shape still shows where it stands apart from what lies around it
        int[][] around = {{r.left - 2, r.centerY()}, {r.right + 1, r.centerY()}, {r.centerX(), r.top - 2}, {r.centerX(), r.bottom + 1}};
        for (int[] at : around) {
            if (at[0] >= 0 && at[1] >= 0 && at[0] < shot.getWidth() && at[1] < shot.getHeight() && shot.getPixel(at[0], at[1]) != first) {
                return false;
            }
        }
        return true;
    }

    static String name(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId()) + " ";
            } catch (RuntimeException e) {
                id = "#" + Integer.toHexString(view.getId()) + " ";
            }
        }
        return id + view.getClass().getSimpleName();
    }
}
