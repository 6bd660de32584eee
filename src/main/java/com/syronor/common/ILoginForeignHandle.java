package com.syronor.common;

import android.app.Activity;
import android.content.Intent;

/** Google, Facebook and TikTok sign-in (com.syronor.foreign.LoginHandleImpl). */
public interface ILoginForeignHandle {
    void loginByGoogle(Activity activity, OnThirdLoginListener onThirdLoginListener);

    void loginByTikTok(Activity activity, OnThirdLoginListener onThirdLoginListener);

    void loginByFacebook(Activity activity, OnThirdLoginListener onThirdLoginListener);

    /** The host activity passes its results on here (Google and Facebook answer through it). */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void destroy(Activity activity);

    interface OnThirdLoginListener {
        void onSuccess(ThirdLoginEntity thirdLoginEntity);

        void onFail();
    }
}
