// Stand-in for the maker's domestic pay module (com.syronor.domestic, WeChat pay SDK; not on
// Maven Central): built by ReflexBuildUtils. It cannot reach WeChat, so every payment answers
// failed (unpaid) on the main thread.
package com.syronor.domestic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.syronor.common.IPayDomesticHandle;
import com.syronor.common.ThirdPayEntity;

public class PayHandleImpl implements IPayDomesticHandle {
    @Override
    public void payByWechat(Activity activity, ThirdPayEntity.WechatEntity wechatEntity, OnPayListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onFail);
    }
}
