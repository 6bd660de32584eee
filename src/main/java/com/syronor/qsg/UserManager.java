/*
 * Keeps the signed-in user's profile in SharedUtil under the keys USERNAME, USERIMGURL, USERUID,
 * USERVIP and USERVIPEXPIRE, and derives login and VIP checks from them. syncUserInfo fetches the
 * profile on an IO thread. On a successful reply with code 0 and non-null data, it moves to the
 * main thread, parses the data as JSON, stores it through saveUserData, and then reports the
 * purchase and calls the listener. clearUserData and setUseIdEmpty blank stored values and reset
 * theme state. Every write path ends by notifying RefreshUserInfoListenerManager, so registered
 * views reload.
 */
package com.syronor.qsg;

import android.text.TextUtils;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.syronor.qsg.http.HttpRepository;
import com.syronor.qsg.http.HttpResponse;
import com.syronor.qsg.pay.PayHelper;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.setting.theme.MatchColorThemeManager;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.ui.tomato.TomatoAppWidgetSkinManager;
import com.syronor.qsg.util.RefreshUserInfoListenerManager;
import com.syronor.qsg.util.SharedUtil;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class UserManager {
    /**
     * Nothing is called back when the request fails or returns a non-zero code. The data must be a
     * String holding JSON: a failed cast or a missing key is caught in the posted runnable, and
     * the steps after it are skipped.
     */
    public static void syncUserInfo(String uid, Map<String, String> param, PayHelper.OnPayListener listener){
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {

                // execute() is synchronous, which is why the call sits inside the IO task;
                // exceptions it throws leave doInBackground to ThreadUtils.
                Response<HttpResponse<Object>> response = HttpRepository.getInstance().getUserInfo(uid).execute();
                if(response.isSuccessful() && response.body() != null && response.body().code == 0 && response.body().data != null){
                    // Posting to the main handler makes the store, the report and the listener all
                    // run on the UI thread.
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                JSONObject jsonObject = new JSONObject((String) response.body().data);
                                saveUserData(jsonObject);
                                // The caller's map is changed in place: vip_time becomes the
                                // decimal text of vip_expire, so 3600 becomes "3600". A missing
                                // vip_expire throws here and skips the listener.
                                if(param != null) {
                                    param.put("vip_time", jsonObject.getInt("vip_expire") + "");
                                    ReportAttributionUtil.INSTANCE.reportBuyVip(param);
                                }
                                // saveUserData swallows its own errors, so the listener is still
                                // reached when some profile fields failed to store.
                                if(listener != null){
                                    listener.onSuccess();
                                }
                            }catch (Exception e){
                            }
                        }
                    });
                }
                return null;
            }
            @Override
            public void onSuccess(Void result) {

            }
        });
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a blanked or absent uid both mean
     * logged out.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(SharedUtil.getInstance().getString("USERUID"));
    }
    /**
     * Reads only the stored flag, with no check of login or expiry. 1 means VIP; 0, which
     * clearUserData writes, or any other value does not.
     */
    public static boolean isVip(){
        return SharedUtil.getInstance().getInt("USERVIP") == 1;
    }
    /**
     * Differs from isVip after setUseIdEmpty, which blanks only the uid: USERVIP may still be 1,
     * but this returns false.
     */
    public static boolean isVipNew(){
        if(!isLogin()){
            return false;
        }
        return isVip();
    }
    /**
     * Only the uid is blanked, while name, image and VIP values stay stored. The theme reset and
     * the refresh notification run after the write, so they see the uid already empty.
     */
    public static void setUseIdEmpty(){
        SharedUtil.getInstance().put("USERUID", "");
        ThemeManager.INSTANCE.resetThemeIfNeed();
        RefreshUserInfoListenerManager.getInstance().notifyRefresh();
    }
    public static String getUserName(){
        return SharedUtil.getInstance().getString("USERNAME", "");
    }
    public static String getUserId(){
        return SharedUtil.getInstance().getString("USERUID", "");
    }
    /**
     * fromInit true skips the status-bar restyle, and so does a null MainActivity.mainActivity;
     * the stored values and resets happen either way.
     */
    public static void clearUserData(boolean fromInit){
        SharedUtil.getInstance().put("USERNAME","");
        SharedUtil.getInstance().put("USERIMGURL","");
        SharedUtil.getInstance().put("USERUID","");
        SharedUtil.getInstance().put("USERVIP",0);
        SharedUtil.getInstance().put("USERVIPEXPIRE",0);

        // The resets run after every key is cleared and before listeners are notified, so
        // refreshed views see both the logged-out data and the reset themes.
        MatchColorThemeManager.INSTANCE.resetSelectMatchColorTheme();
        ThemeManager.INSTANCE.resetThemeIfNeed();
        TomatoAppWidgetSkinManager.INSTANCE.resetSkinTypeIfNeed();

        RefreshUserInfoListenerManager.getInstance().notifyRefresh();
        if(MainActivity.mainActivity != null&&!fromInit){
            // For a pure-colour theme, the status-bar colour gets alpha 0.4, about 102 of 255;
            // other themes use the colour unchanged.
            int color = ThemeManager.INSTANCE.isPureColorTheme() ? ColorUtils.setAlphaComponent(ThemeManager.INSTANCE.getStatusThemeColor(), 0.4f) : ThemeManager.INSTANCE.getStatusThemeColor();
            ImmersionBar.with(MainActivity.mainActivity)
                    .statusBarDarkFont(true)
                    .navigationBarDarkIcon(true)
                    .statusBarColor(ColorUtils.int2ArgbString(color))
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    /**
     * Keys are read and written in order, and a missing key throws at that point. For example,
     * with no "vip", the name, image and uid are saved, USERVIP and USERVIPEXPIRE keep their old
     * values, and no refresh is sent.
     */
    public static void saveUserData(JSONObject jsonObject){
        try {
            SharedUtil.getInstance().put("USERNAME", jsonObject.getString("name"));
            SharedUtil.getInstance().put("USERIMGURL", jsonObject.getString("head_img"));
            SharedUtil.getInstance().put("USERUID", jsonObject.getString("uid"));
            SharedUtil.getInstance().put("USERVIP", jsonObject.getInt("vip"));
            SharedUtil.getInstance().put("USERVIPEXPIRE", jsonObject.getInt("vip_expire"));
            RefreshUserInfoListenerManager.getInstance().notifyRefresh();
        }catch (Exception e){
        }
    }
}
