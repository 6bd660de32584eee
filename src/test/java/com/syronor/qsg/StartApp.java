package com.syronor.qsg;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import qsgserver.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test: surefire runs it only when named): runs the app in Robolectric,
 * its host, beside the replacement web API server (stubs/server) on this machine, which the
 * setting qsg.server points the app at. It creates MyApp and the launcher activity from the
 * manifest, follows the activities it starts, then writes a PNG of the screen and prints its texts.
 * -Dactivity=full.class.Name starts another activity; -Dclick=id_a,id_b clicks those views in turn
 * by touch, as a finger would (in the showing dialog first, else in the activity; a name that is no
 * view id clicks the Compose control or the view showing that text, e.g. a tab); -Dpng=path sets the
 * picture's path (default target/screen.png); -Dviews=true prints each view that shows, with its
 * place and size in dp and what a user can't use. When a dialog is showing, the picture and the texts are the dialog's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Server server = Server.start(Integer.getInteger("port", 0));
        System.setProperty("qsg.server", "http://127.0.0.1:" + server.port() + "/");
        System.out.println("server: " + System.getProperty("qsg.server"));
        // A device has an ANDROID_ID (the app signs its requests with it); Robolectric leaves it null.
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "qsg-start-device");
        // Frames come one at a time, as on a device, so endless view animations leave the looper idle.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        bindServices();
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                            "com.syronor.qsg.ui.launchPager.LaunchPagerActivity"));
        } else {
            intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        }
        Activity activity = open(intent);
        for (String click : System.getProperty("click", "").split(",")) {
            if (click.isEmpty()) {
                continue;
            }
            int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
            Dialog dialog = showingDialog();
            View view = dialog != null && id != 0 ? dialog.findViewById(id) : null;
            view = view != null || id == 0 ? view : activity.findViewById(id);
            view = view != null || id != 0 ? view : Screens.findText(dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), click);
            if (view != null) {
                View reached = Screens.touch(view);
                if (!Screens.reached(view, reached)) {
                    System.out.println("not reached by a touch: " + click + " (the touch went to " + Screens.name(reached) + "); clicked in code");
                    view.performClick();
                }
            } else if (!Screens.touchComposeText(activity.getWindow().getDecorView(), click)) {
                throw new IllegalArgumentException("nothing to click: " + click);
            }
            activity = follow(activity);
        }
        for (int frame = 0; frame < 6; frame++) { // a layout asked for at the end is drawn too
            Screens.frame();
        }
        Dialog dialog = showingDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + (dialog != null ? " (dialog)" : "") + " -> " + png);
        printTexts(root);
        if (Boolean.getBoolean("views")) {
            Screens.print(root, System.out);
        }
        server.stop();
    }

    /** As the device would: a bindService call reaches the app's own service and its binder. */
    static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services) {
            if ("android.permission.BIND_REMOTEVIEWS".equals(info.permission)) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.name);
            IBinder binder = Robolectric.buildService(cls).create().get().onBind(new Intent());
            if (binder != null) {
                ComponentName name = new ComponentName(app, info.name);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                        new Intent().setComponent(name), name, binder);
            }
        }
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        return follow(activity);
    }

    private Activity follow(Activity activity) throws Exception {
        for (int i = 0; i < 5; i++) {
            // about 3 s, a frame at a time, so animations finish; in real time too, so the server's answers arrive
            for (int frame = 0; frame < 190; frame++) {
                Screens.frame();
                Thread.sleep(10);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            System.out.println("started: " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity started = Robolectric.buildActivity(cls, next).setup().get();
            // A translucent activity (the utility library's permission request) shows the one under it.
            TypedArray attrs = started.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
            boolean translucent = attrs.getBoolean(0, false);
            attrs.recycle();
            if (translucent) {
                return activity;
            }
            activity = started;
        }
        return activity;
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
