// Stand-in for the maker's domestic sign-in module (com.syronor.domestic, WeChat SDK and the
// one-key / SMS number service; not on Maven Central): built by ReflexBuildUtils. Nothing here
// reaches WeChat or the number service, so every sign-in answers failed (on the main thread, as
// the SDK callbacks come); no account and no token is handed out.
package com.syronor.domestic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syronor.common.ILoginDomesticHandle;

import org.json.JSONObject;

public class LoginHandleImpl implements ILoginDomesticHandle {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void loginByWechat(Activity activity, OnThirdLoginListener listener) {
        mainHandler.post(listener::onFail);
    }

    @Override
    public void initPhoneNumberAuth(Activity activity) {
    }

    @Override
    public void loginByMyTell(Activity activity, OnThirdLoginListener listener) {
        mainHandler.post(listener::onFail);
    }

    @Override
    public void initSmsAuth(Context context, JSONObject jsonObject) {
    }

    @Override
    public void sendVerifyCode(String phoneNumber, OnThirdLoginListener listener) {
        mainHandler.post(() -> listener.onFail("SMS sign-in is not available in this build"));
    }

    @Override
    public void destroy(Activity activity) {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
