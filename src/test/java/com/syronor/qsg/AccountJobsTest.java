package com.syronor.qsg;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import com.syronor.common.ThirdPayEntity;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.bean.http.HttpPayEntity;
import com.syronor.qsg.http.HttpRepository;
import com.syronor.qsg.http.HttpUtil;
import com.syronor.qsg.pay.PayHelper;
import com.syronor.qsg.ui.login.LoginActivity;
import com.syronor.qsg.util.AppConfigData;
import com.syronor.qsg.util.ConfigUtils;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.vip.ProductLoader;
import com.syronor.qsg.vip.VipPrivilegeActivity;
import com.syronor.qsg.vip.VipUtilKt;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account and server jobs (issues 16, 17) against the replacement server started in-process. HttpRepository
 * is a singleton that takes its address once, so every test that talks to the server lives in this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }


    @Before
    public void device() {
        // A device always has an ANDROID_ID; the app signs every request with it as uuid.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "qsg-test-device");
    }

    @Test
    public void smsLoginCreatesTheAccountStoresItsUidAndRefusesAnUnconfirmedCode() throws Exception {
        SharedUtil.getInstance().put("USERUID", "");
        LoginActivity refused = openSmsLogin("13900000001");
        Store.INSTANCE.setSmsLoginToken("token-no-sms-was-sent-for"); // the server never issued it
        submitCode(refused, "000000");
        String error = refused.getString(R.string.msg_verfication_code_error);
        waitUntil("refusal toast", () -> error.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserManager.isLogin());

        String uid = login("13900000001");
        assertTrue(UserManager.isLogin());
        assertFalse(UserManager.isVip());
        assertEquals("phone2", SharedUtil.getInstance().getString("USERLASTLOGINTYPE"));
        SharedUtil.getInstance().put("USERUID", "");
        assertEquals(uid, login("13900000001")); // the same number signs in to the same account
    }

    @Test
    public void taskCategoryAndTagMadeOnOneInstallAppearOnASecondInstallAfterItsSync() throws Exception {
        login("13900000002");
        Application app = RuntimeEnvironment.getApplication();
        DBOpenHelper db = DBOpenHelper.getInstance(app);
        db.addClassifications(new Classification("Sync cat", "#46A6FA", "9100", 1));
        db.addTags(new Tag("Sync tag", "#46A6FA", "9200", 1));
        Event event = new Event();
        event.setEventID("20260301090000");
        event.setTitle("Synced task");
        event.setStartDate(new Date());
        event.setEndDate(new Date());
        event.setClassifyID("9100");
        db.addOneEvent(event, true);
        waitUntil("uploads", () -> db.getEvent("20260301090000").getUt() > 0
                && notEmpty(tag(db, "9200").getUt()) && notEmpty(cat(db, "9100").getUt()));

        db.clearAllData(); // a second install of the same account starts with no local data
        assertEquals(null, title(db, "20260301090000"));
        HttpUtil.getDataFromWeb(app, true);
        waitUntil("download", () -> title(db, "20260301090000") != null
                && tag(db, "9200").getName() != null && cat(db, "9100").getName() != null);

        assertEquals("Synced task", db.getEvent("20260301090000").getTitle());
        assertEquals("9100", db.getEvent("20260301090000").getClassifyID());
        assertEquals("Sync cat", cat(db, "9100").getName());
        assertEquals("Sync tag", tag(db, "9200").getName());
    }

    @Test
    public void vipPurchaseListsServerProductsButStaysUnpaidSoGatesStayClosed() throws Exception {
        login("13900000003");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MutableState<List<HttpPayEntity.ProductEntity>> products =
                SnapshotStateKt.mutableStateOf(Collections.emptyList(), SnapshotStateKt.structuralEqualityPolicy());
        MutableState<List<ThirdPayEntity.GooglePlayProductEntity>> google =
                SnapshotStateKt.mutableStateOf(Collections.emptyList(), SnapshotStateKt.structuralEqualityPolicy());
        ProductLoader loader = new ProductLoader(products, activity, google);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> loader.load(cont));
        assertFalse("the price page lists the products of pay/get-products", products.getValue().isEmpty());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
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
        VipUtilKt.vipTheme(activity, () -> true, () -> { ran[0] = true; return kotlin.Unit.INSTANCE; });
        assertFalse(ran[0]);
        assertEquals(VipPrivilegeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remoteConfigComesFromTheServer() {
        AppConfigData config = ConfigUtils.INSTANCE.getConfig(RuntimeEnvironment.getApplication());
        assertNotNull(config);
        assertEquals(1, config.getFacebook()); // loginTypes of the server's config; 0 without it
        assertEquals(1, config.getTiktok());
    }

    // ---- helpers ----

    private static LoginActivity openSmsLogin(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.setAllow(activity.findViewById(R.id.agreeBtn));
        ((EditText) activity.findViewById(R.id.phoneNumberEd)).setText(phone);
        activity.findViewById(R.id.getVerCodeBtn).performClick();
        idle();
        return activity;
    }

    private static void submitCode(LoginActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.verificationCodeEd)).setText(code);
        activity.findViewById(R.id.loginBtn).performClick();
    }

    /** SMS sign-in through LoginActivity; returns the stored USERUID. */
    private static String login(String phone) throws Exception {
        SharedUtil.getInstance().put("USERUID", "");
        LoginActivity activity = openSmsLogin(phone);
        // The SMS sign-in stand-in cannot send a code; the real service confirms the one typed for the
        // token of user/get-sms-token and hands that token back, as DomesticLoginHelper.sendVerifyCode stores it.
        JSONObject issued = new JSONObject(HttpRepository.getInstance().getVerCodeToken().execute().body().data);
        Store.INSTANCE.setSmsLoginToken(issued.getString("BizToken"));
        submitCode(activity, "123456");
        waitUntil("login", UserManager::isLogin);
        return SharedUtil.getInstance().getString("USERUID");
    }

    private static boolean notEmpty(String s) {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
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
