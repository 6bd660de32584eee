package com.syronor.common;

import android.app.Activity;

/** WeChat pay of an order the app's server created. */
public interface IPayDomesticHandle {
    void payByWechat(Activity activity, ThirdPayEntity.WechatEntity wechatEntity, OnPayListener listener);

    interface OnPayListener {
        void onFail();

        void onSuccess();
    }
}
