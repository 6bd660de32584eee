/*
 * Robolectric tests that drive the app's screens end to end against a server started in the same
 * JVM. Results are checked both on the device (SharedUtil, DBOpenHelper, toasts, dialogs) and in
 * the JSON state file the server writes. The class starts the server once and publishes its
 * address in the "qsg.server" system property; before each test, ANDROID_ID is reset. Most tests
 * sign in through login(), which runs the SMS flow with a token fetched from the server. waitUntil
 * and idle move the main looper forward so background calls can finish, and serverUser re-reads
 * the state file, retrying while it is half written.
 */
package com.syronor.qsg;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.runtime.MutableState;
import androidx.recyclerview.widget.RecyclerView;
import androidx.compose.runtime.SnapshotStateKt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.syronor.common.ThirdPayEntity;
import com.syronor.qsg.adaptertargetsdk.AdapterTargetSdkVersion;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.bean.http.HttpPayEntity;
import com.syronor.qsg.http.HttpRepository;
import com.syronor.qsg.pay.PayHelper;
import com.syronor.qsg.service.AlarmService;
import com.syronor.qsg.service.BgRemindRecordService;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.dialog.DeviceUpperLimitDialog;
import com.syronor.qsg.ui.launchPager.LaunchPagerActivity2;
import com.syronor.qsg.ui.login.LoginActivity;
import com.syronor.qsg.ui.login.WantDoWhatActivity;
import com.syronor.qsg.ui.setting.SettingFragment;
import com.syronor.qsg.ui.setting.personInfo.PersonInfoActivity;
import com.syronor.qsg.ui.setting.personInfo.UserDestroy2Activity;
import com.syronor.qsg.ui.setting.personInfo.UserDestroyActivity;
import com.syronor.qsg.ui.tomato.TomatoActivity2;
import com.syronor.qsg.util.AppConfigData;
import com.syronor.qsg.util.ConfigUtils;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.vip.ProductLoader;
import com.syronor.qsg.vip.VipPrivilegeActivity;
import com.syronor.qsg.vip.VipUtilKt;
import com.syronor.qsg.widget.dialog.DecideDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.FormBody;
import qsgserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account and server jobs against the replacement server started in-process. HttpRepository
 * is a singleton that takes its address once, so every test that talks to the server lives in this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** The replacement server's state file: what reached the server, as it stored it. */
    private static Path serverState;

    @BeforeClass
    public static void startServer() throws Exception {
        // The temporary file is created and then deleted at once, which reserves a unique path
        // while leaving no empty file there when Server.start receives it.
        serverState = Files.createTempFile("qsg-server", ".json");
        Files.delete(serverState);
        // deleteOnExit covers whatever file exists at that path when the JVM exits, including the
        // one the server writes later.
        serverState.toFile().deleteOnExit();
        System.setProperty("qsg.server", "http://127.0.0.1:" + Server.start(0, serverState).port() + "/");
    }


    @Before
    public void device() {
        // Every test starts on the same device id; tests that need other devices switch it with
        // onDevice.
        onDevice("qsg-test-device");
    }

    /** A device always has an ANDROID_ID; the app signs every request with it as uuid. */
    private static void onDevice(String androidId) {
        // Writing through the content resolver changes what Settings.Secure returns for ANDROID_ID
        // for the rest of the test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    @Test
    public void smsLoginCreatesTheAccountStoresItsUidAndRefusesAnUnconfirmedCode() throws Exception {
        // An empty USERUID puts the activity in the signed-out state before the first attempt.
        SharedUtil.getInstance().put("USERUID", "");
        LoginActivity refused = openSmsLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13900000001");
        String wait = ((TextView) refused.findViewById(R.id.getVerCodeBtn)).getText().toString();
        // Both numbers are accepted because a countdown tick may pass during idle().
        assertTrue(wait, wait.contains("60") || wait.contains("59")); // seconds until a new code may be asked
        // With a token the server never issued, the check fails no matter which code is typed.
        Store.INSTANCE.setSmsLoginToken("token-no-sms-was-sent-for"); // the server never issued it
        submitCode(refused, "000000");
        String error = refused.getString(R.string.msg_verfication_code_error);
        // The check runs off the main thread, so the toast is polled for instead of asserted at
        // once.
        waitUntil("refusal toast", () -> ShadowToast.showedToast(error));
        assertFalse(UserManager.isLogin());

        login("13900000001");
        String uid = uid();
        assertTrue(UserManager.isLogin());
        assertFalse(UserManager.isVip());
        assertEquals("phone2", SharedUtil.getInstance().getString("USERLASTLOGINTYPE"));
        // Clearing the uid and signing in again with the same number shows the server found the
        // existing account; a new account would give a different uid.
        SharedUtil.getInstance().put("USERUID", "");
        login("13900000001");
        assertEquals(uid, uid()); // the same number signs in to the same account
    }

    @Test
    @Config(qualifiers = "zh")
    public void aNewUserSignedInFromTheSettingsPicksInterestsThatReachTheServer() throws Exception {
        startMainOnSettings();
        LoginActivity login = login("13900000010");
        // A new user on a Chinese device is asked what they want to do.
        WantDoWhatActivity want = Robolectric.buildActivity(WantDoWhatActivity.class, started(login, WantDoWhatActivity.class)).setup().get();
        RecyclerView tags = want.findViewById(R.id.activityWantDoWhatRv);
        // Both counts are needed: getItemCount confirms the data arrived, and getChildCount
        // confirms the rows are laid out, so getChildAt(1) below returns a view.
        waitUntil("the server's interest tags", () -> tags.getAdapter().getItemCount() == 4 && tags.getChildCount() == 4);
        tags.getChildAt(1).performClick(); // Study, id 22
        idle();
        want.findViewById(R.id.activityWantDoWhatBtConfirm).performClick();
        // uid() is read inside the lambda, so each poll looks up the account currently signed in.
        waitUntil("tags on the server", () -> "22".equals(serverUser(uid()).get("tags").getAsString()));
        assertTrue(want.isFinishing());
    }

    @Test
    public void theLoginPagesButtonsReachTheirHandlers() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_number_login).performClick();
        // Tapping number login hides the menu of login choices.
        assertEquals(View.GONE, activity.findViewById(R.id.loginMenu).getVisibility());
        activity.findViewById(R.id.ll_wx_login).performClick(); // WeChat is not installed
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.msg_please_install_wechat_first)));
        activity.findViewById(R.id.ll_phone_login).performClick(); // not agreed yet: the agreement dialog asks first
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PrivacyUserAgreementDialog"));
        activity.findViewById(R.id.agreeBtn).performClick();
        activity.findViewById(R.id.ll_phone_login).performClick(); // the one-key sign-in stand-in reports failure
        waitUntil("failure toast", () -> ShadowToast.showedToast(activity.getString(R.string.msg_login_fail)));
    }

    @Test
    public void theLaunchPagesSkipShowsItsWordAndOpensTheMainScreenWithoutAnAccount() {
        SharedUtil.getInstance().put("USERUID", "");
        LaunchPagerActivity2 launch = Robolectric.buildActivity(LaunchPagerActivity2.class).setup().get();
        // The privacy dialog is shown by setup(); agreeing clears it before the skip button is
        // checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick(); // the privacy dialog
        TextView skip = launch.findViewById(R.id.launch_tvRight);
        assertEquals(launch.getString(R.string.skip), skip.getText().toString());
        skip.performClick();
        // started() drains started intents until it finds MainActivity and throws when none was
        // started.
        assertNotNull(started(launch, MainActivity.class));
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void taskCategoryAndTagMadeOnOneInstallAppearOnASecondInstallAfterItsSync() throws Exception {
        login("13900000002");
        Application app = RuntimeEnvironment.getApplication();
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        // The ids are fixed so the same rows can be found again after the local data is wiped.
        db.addClassifications(new Classification("Sync cat", "#46A6FA", "9100", 1));
        db.addTags(new Tag("Sync tag", "#46A6FA", "9200", 1));
        Event event = new Event();
        event.setEventID("20260301090000");
        event.setTitle("Synced task");
        event.setStartDate(new Date());
        event.setEndDate(new Date());
        event.setClassifyID("9100");
        db.addOneEvent(event, true);
        // notEmpty also treats "0" as unset, so this waits until the tag and category carry a real
        // ut value, and the event a positive one.
        waitUntil("uploads", () -> db.getEvent("20260301090000").getUt() > 0
                && notEmpty(tag(db, "9200").getUt()) && notEmpty(cat(db, "9100").getUt()));

        db.clearAllData(); // a second install of the same account starts with no local data
        // title() scans all events and returns null when no row has the id.
        assertEquals(null, title(db, "20260301090000"));
        login("13900000002"); // signing in there downloads the account's data
        // cat() and tag() return a blank object for a missing id, so the name checks wait until
        // the download has filled them.
        waitUntil("download", () -> title(db, "20260301090000") != null
                && notEmpty(tag(db, "9200").getName()) && notEmpty(cat(db, "9100").getName()));

        assertEquals("Synced task", db.getEvent("20260301090000").getTitle());
        assertEquals("9100", db.getEvent("20260301090000").getClassifyID());
        assertEquals("Sync cat", cat(db, "9100").getName());
        assertEquals("Sync tag", tag(db, "9200").getName());
    }

    @Test
    public void vipPurchaseListsServerProductsButStaysUnpaidSoGatesStayClosed() throws Exception {
        login("13900000003");
        // This fresh activity only supplies an activity and context for ProductLoader and
        // PayHelper.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MutableState<List<HttpPayEntity.ProductEntity>> products =
                SnapshotStateKt.mutableStateOf(Collections.emptyList(), SnapshotStateKt.structuralEqualityPolicy());
        MutableState<List<ThirdPayEntity.GooglePlayProductEntity>> google =
                SnapshotStateKt.mutableStateOf(Collections.emptyList(), SnapshotStateKt.structuralEqualityPolicy());
        ProductLoader loader = new ProductLoader(products, activity, google);
        // runBlocking lets Java call the suspending load, passing it the continuation.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> loader.load(cont));
        assertFalse("the price page lists the products of pay/get-products", products.getValue().isEmpty());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package with this name as installed, for the pay path that checks for it.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        // A one-element array lets the anonymous listener store a result that the waitUntil lambda
        // can read.
        String[] failed = {null};
        new PayHelper().createOrder(activity, products.getValue().get(0), "test", new PayHelper.OnPayListener() {
            @Override public void showLoading() { }
            @Override public void onSuccess() { fail("the billing stand-in must answer unpaid"); }
            @Override public void onFail(String msg) { failed[0] = msg; }
        });
        waitUntil("pay answer", () -> failed[0] != null);

        assertEquals(activity.getString(R.string.msg_wechat_pay_fail), failed[0]);
        assertFalse(UserManager.isVip());
        boolean[] ran = {false};
        // For a non-VIP account, the action passed to vipTheme must not run; the next started
        // activity is checked to be VipPrivilegeActivity.
        VipUtilKt.vipTheme(activity, () -> true, () -> { ran[0] = true; return kotlin.Unit.INSTANCE; });
        assertFalse(ran[0]);
        assertEquals(VipPrivilegeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTaskChangedOnTwoInstallsAsksWhichCopyWinsAndTakesTheServersOnSync() throws Exception {
        startMainOnSettings();
        login("13900000004");
        DBOpenHelper db = DBOpenHelper.getInstance(RuntimeEnvironment.getApplication());
        Event event = new Event();
        event.setEventID("20260302090000");
        event.setTitle("Changed on both");
        event.setStartDate(new Date());
        event.setEndDate(new Date());
        db.addOneEvent(event, true);
        // Waiting for the upload makes the local ut the server's value, which the edit below is
        // based on.
        waitUntil("upload", () -> db.getEvent("20260302090000").getUt() > 0);
        // The other install renames it first, from the same copy.
        FormBody other = new FormBody.Builder().add("eventID", "20260302090000").add("title", "Renamed there")
                .add("ut", String.valueOf(db.getEvent("20260302090000").getUt())).build();
        // Code 0 means the server accepted the rename made against the same ut.
        assertEquals(0, HttpRepository.getInstance().modifyEvent(uid(), other).execute().body().code);

        Event mine = db.getEvent("20260302090000");
        mine.setTitle("Renamed here");
        // The local copy still carries the old ut, so this update meets the newer server copy and
        // raises the conflict dialog.
        db.updateEvent(mine, true);
        waitUntil("conflict dialog", () -> ShadowDialog.getLatestDialog() instanceof DecideDialog && ShadowDialog.getLatestDialog().isShowing());
        DecideDialog dialog = (DecideDialog) ShadowDialog.getLatestDialog();
        assertEquals(dialog.getContext().getString(R.string.syn_or_not), dialog.text.getText().toString());
        dialog.cancel_btn.performClick(); // sync: the server's copy wins
        waitUntil("server's copy", () -> "Renamed there".equals(db.getEvent("20260302090000").getTitle()));
    }

    @Test
    public void personInfoSavesNicknameAndAvatarOnTheServerAndLogOutFreesTheDevice() throws Exception {
        ActivityController<MainActivity> controller = startMainOnSettings();
        MainActivity main = controller.get();
        // The settings view is captured before signing in and searched again afterwards, so the
        // same view tree is checked in both states.
        View settings = main.mainFragmentManager.getFragment(3).requireView();
        login("13900000005");
        String uid = uid();
        Application app = RuntimeEnvironment.getApplication();
        SettingsJobsTest.click(SettingsJobsTest.findClickable(settings, app.getString(R.string.nor_user))); // the user row shows the account
        started(main, PersonInfoActivity.class);
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.nameEdit)).setText("New nickname");
        // Grants the storage permission the avatar row needs before it is tapped.
        shadowOf(app).grantPermissions(AdapterTargetSdkVersion.INSTANCE.getStoragePermission());
        info.findViewById(R.id.headImageItem).performClick();
        File picture = new File(app.getCacheDir(), "avatar.png"); // the gallery hands back a picture
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 300x300 PNG is written to the cache so the result handed to the selector points at
            // a readable file.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Invoking the selector's result listener directly acts as the user picking this picture.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(
                new ArrayList<>(Collections.singletonList(LocalMedia.generateLocalMedia(picture.getPath(), "image/png"))));
        info.findViewById(R.id.activityPersonInfo_save).performClick();
        // Three conditions: the name and avatar stored on the server, and the page closed after
        // saving.
        waitUntil("saved", () -> "New nickname".equals(serverUser(uid).get("name").getAsString())
                && !serverUser(uid).get("headImg").getAsString().isEmpty() && info.isFinishing());
        assertEquals(serverUser(uid).get("headImg").getAsString(), SharedUtil.getInstance().getString("USERIMGURL"));
        assertEquals("New nickname", SharedUtil.getInstance().getString("USERNAME"));
        // Pausing and resuming makes the settings tab refresh, and finding the new nickname in its
        // view is the check.
        controller.pause().resume(); // back on the settings tab
        idle();
        SettingsJobsTest.findClickable(settings, "New nickname");

        PersonInfoActivity again = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        again.findViewById(R.id.activityPersonInfo_loginOut).performClick();
        ((DecideDialog) ShadowDialog.getLatestDialog()).sure_btn.performClick();
        waitUntil("logout", () -> !UserManager.isLogin() && again.isFinishing());
        assertEquals("", SharedUtil.getInstance().getString("USERUID"));
        // The device list on the server no longer contains this test's ANDROID_ID.
        assertFalse(serverUser(uid).get("devices").toString().contains("qsg-test-device"));
        SettingsJobsTest.click(SettingsJobsTest.findClickable(settings, app.getString(R.string.load_or_login)));
        started(main, LoginActivity.class);
    }

    @Test
    public void aFinishedFocusSendsTheTasksTotalSecondsAndTimesToTheServer() throws Exception {
        login("13900000008");
        Event event = new Event();
        event.setEventID("20260304090000");
        event.setTitle("Focus task");
        event.setTomatoSecond(1); // minutes
        event.setStartDate(new Date());
        event.setEndDate(new Date());
        DBOpenHelper.getInstance().addOneEvent(event, true);
        waitUntil("upload", () -> DBOpenHelper.getInstance().getEvent("20260304090000").getUt() > 0);
        MmkvUtils.INSTANCE.setTomatoTimingCountdown(true); // a one-minute focus ran while the page was away
        MmkvUtils.INSTANCE.setTomatoTimingCountdownEvent(event.getEventID());
        // The countdown started 70 seconds ago, more than the one-minute focus, so the page opens
        // already finished.
        MmkvUtils.INSTANCE.setTomatoTimingCountdownTime(System.currentTimeMillis() - 70_000L);
        MmkvUtils.INSTANCE.setTomatoTimingPauseTime(-1);
        MmkvUtils.INSTANCE.setTomatoTimingPauseTimeTotal(0);
        TomatoActivity2 tomato = Robolectric.buildActivity(TomatoActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), TomatoActivity2.class).putExtra("event", event)).setup().get();
        View page = tomato.getSupportFragmentManager().findFragmentById(R.id.fragment).requireView();
        waitUntil("finished", () -> page.findViewById(R.id.tomato_finishGroup).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tomato_tvFinish1).performClick(); // take the rest
        idle();
        page.findViewById(R.id.tomato_tvRestSkip).performClick(); // the focus is saved
        JsonObject[] sent = {null};
        // The assignment inside the lambda keeps the matched event object for the asserts below.
        waitUntil("totals on the server", () -> (sent[0] = serverUser(uid()).getAsJsonObject("events").getAsJsonObject("20260304090000")).has("tomatoTotalTimes")
                && notEmpty(sent[0].get("tomatoTotalTimes").getAsString()));
        // The seconds are compared with the local total, not with a fixed number.
        assertEquals(String.valueOf(DBOpenHelper.getInstance().getTomatoTotal("20260304090000", "").getTomatoSecond()), sent[0].get("tomatoTotalSeconds").getAsString());
        assertEquals("1", sent[0].get("tomatoTotalTimes").getAsString());
    }

    @Test
    public void destroyingTheAccountFromPersonInfoRemovesItOnTheServer() throws Exception {
        startMainOnSettings();
        login("13900000006");
        String uid = uid();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        info.findViewById(R.id.activityPersonInfo_userDestroy).performClick();
        UserDestroyActivity agreement = Robolectric.buildActivity(UserDestroyActivity.class, started(info, UserDestroyActivity.class)).setup().get();
        agreement.findViewById(R.id.userDestroy_ivSel).performClick();
        agreement.findViewById(R.id.userDestroy_btNext).performClick();
        UserDestroy2Activity confirm = Robolectric.buildActivity(UserDestroy2Activity.class, started(agreement, UserDestroy2Activity.class)).setup().get();
        confirm.findViewById(R.id.userDestroy2_btSure).performClick();
        // The sign-out is checked at once; the account's removal on the server is polled for.
        assertFalse(UserManager.isLogin());
        waitUntil("account removed", () -> serverUser(uid) == null);
    }

    @Test
    public void aThirdDeviceOfAnAccountIsRefusedWithTheDeviceLimitDialog() throws Exception {
        onDevice("qsg-device-1");
        login("13900000007");
        onDevice("qsg-device-2");
        login("13900000007");
        onDevice("qsg-device-3"); // an account without VIP has room for two devices
        // submitSms rather than login(), since login() would wait for a sign-in that is refused
        // here.
        submitSms("13900000007");
        waitUntil("device limit dialog", () -> ShadowDialog.getLatestDialog() instanceof DeviceUpperLimitDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void remoteConfigComesFromTheServer() {
        AppConfigData config = ConfigUtils.INSTANCE.getConfig(RuntimeEnvironment.getApplication());
        assertNotNull(config);
        assertEquals(1, config.getFacebook()); // loginTypes of the server's config; 0 without it
        assertEquals(1, config.getTiktok());
    }

    // ---- helpers ----

    private static LoginActivity openSmsLogin(LoginActivity activity, String phone) {
        // The agreement is accepted first, before the code button is used.
        activity.findViewById(R.id.agreeBtn).performClick();
        ((EditText) activity.findViewById(R.id.phoneNumberEd)).setText(phone);
        activity.findViewById(R.id.getVerCodeBtn).performClick();
        idle();
        return activity;
    }

    private static void submitCode(LoginActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.verificationCodeEd)).setText(code);
        activity.findViewById(R.id.loginBtn).performClick();
    }

    /** SMS sign-in through LoginActivity, which the device destroys once it has closed. */
    private static LoginActivity login(String phone) throws Exception {
        ActivityController<LoginActivity> controller = submitSms(phone);
        waitUntil("login", () -> UserManager.isLogin() && controller.get().isFinishing());
        // Runs the lifecycle to its end, so later tests do not see this activity still alive.
        return controller.pause().stop().destroy().get();
    }

    private static ActivityController<LoginActivity> submitSms(String phone) throws Exception {
        // Starting from an empty uid makes each sign-in go through the full flow.
        SharedUtil.getInstance().put("USERUID", "");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = openSmsLogin(controller.get(), phone);
        // The SMS sign-in stand-in cannot send a code; the real service confirms the one typed for the
        // token of user/get-sms-token and hands that token back, as DomesticLoginHelper.sendVerifyCode stores it.
        JSONObject issued = new JSONObject(HttpRepository.getInstance().getVerCodeToken().execute().body().data);
        Store.INSTANCE.setSmsLoginToken(issued.getString("BizToken"));
        submitCode(activity, "123456");
        return controller;
    }

    /** The intent of the next activity of this class that was started (the app also starts helper screens). */
    private static Intent started(android.app.Activity from, Class<?> screen) {
        // Intents for other screens are consumed and discarded, so a later call for the same
        // activity does not see them again.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    private static String uid() {
        return SharedUtil.getInstance().getString("USERUID");
    }

    /** The account as the replacement server stored it; null when it has none with this uid. */
    private static JsonObject serverUser(String uid) {
        // A partly written file fails to parse and is retried every 20ms; at i = 51 it gives up,
        // about 51 waits or roughly one second in all.
        for (int i = 0; ; i++) {
            try {
                JsonObject users = JsonParser.parseString(Files.readString(serverState)).getAsJsonObject().getAsJsonObject("users");
                return users.has(uid) ? users.getAsJsonObject(uid) : null;
            } catch (Exception e) { // the server is writing it
                if (i > 50) throw new AssertionError(e);
                LockSupport.parkNanos(20_000_000L);
            }
        }
    }

    /** The main screen on its settings tab; the device hands it the binders of the services it binds. */
    private static ActivityController<MainActivity> startMainOnSettings() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Each service is created and its binder registered for its intent, so MainActivity's
        // bindService calls connect.
        for (Service service : new Service[]{Robolectric.buildService(AlarmService.class).create().get(),
                Robolectric.buildService(BgRemindRecordService.class).create().get()}) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service.getClass()),
                    new ComponentName(app, service.getClass()), service.onBind(null));
        }
        MmkvUtils.INSTANCE.setAddFirstEvent(true); // the first-task guide animates without end
        SharedUtil.getInstance().put("PRIVACYPROTECTION", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.gotoSelectTab(3);
        // The tab switch may finish only after the looper runs, so the fragment's type is polled.
        waitUntil("settings tab", () -> main.mainFragmentManager.getFragment(3) instanceof SettingFragment);
        return controller;
    }

    private static boolean notEmpty(String s) {
        // "0" counts as empty along with null and "", matching unset ut values.
        return s != null && !s.isEmpty() && !"0".equals(s);
    }

    private static String title(DBOpenHelper db, String eventId) {
        for (Event e : db.getAllEvents()) {
            if (eventId.equals(e.getEventID())) {
                return e.getTitle();
            }
        }
        return null;
    }

    private static Classification cat(DBOpenHelper db, String id) {
        for (Classification c : db.getAllClassificationsNormal()) {
            if (id.equals(c.getID())) {
                return c;
            }
        }
        // A blank Classification, rather than null, lets callers call getters on a missing id.
        return new Classification();
    }

    private static Tag tag(DBOpenHelper db, String id) {
        for (Tag t : db.getTags()) {
            if (id.equals(t.getID())) {
                return t;
            }
        }
        return new Tag();
    }

    private static void idle() {
        // Advances the main looper's clock by 500ms, running the tasks posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        // Each of the 200 rounds moves the looper forward 100ms, then sleeps 50ms of real time so
        // background threads can progress; in all, about 20s of looper time and at least 10s of
        // real time pass before it fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}
