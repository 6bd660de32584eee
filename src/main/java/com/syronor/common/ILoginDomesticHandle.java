package com.syronor.common;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * WeChat, one-key (own number) and SMS sign-in. One-key and sendVerifyCode hand back a
 * ThirdLoginEntity carrying a token; WeChat one carrying the account.
 */
public interface ILoginDomesticHandle {
    void loginByWechat(Activity activity, OnThirdLoginListener listener);

    /** Prepares one-key sign-in ahead of time. */
    void initPhoneNumberAuth(Activity activity);

    void loginByMyTell(Activity activity, OnThirdLoginListener listener);

    /** Takes the SMS service's credentials (StsAccessKeyId, StsToken, BizToken, ...). */
    void initSmsAuth(Context context, JSONObject jsonObject);

    void sendVerifyCode(String phoneNumber, OnThirdLoginListener listener);

    void destroy(Activity activity);

    interface OnThirdLoginListener {
        void onSuccess(ThirdLoginEntity thirdLoginEntity);

        void onFail(String msg);

        void onFail();

        void onCancel();
    }
}
