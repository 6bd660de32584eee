package com.syronor.common;

import android.app.Activity;

import java.util.List;

/** Google Play billing (com.syronor.foreign.PayHandleImpl). */
public interface IPayForeignHandle {
    /** Connects and queries the products; onGetProducts lists them in billing-client order. */
    void initBillingClient(Activity activity, OnInitListener onInitListener);

    /** index: the product's position from onGetProducts. */
    void launchBillingFlow(Activity activity, int index, OnPayListener onPayListener);

    void queryPurchaseHistory(OnPurchaseListener onPurchaseListener);

    void destroy(Activity activity);

    interface OnInitListener {
        void onGetProducts(List<ThirdPayEntity.GooglePlayProductEntity> products);

        void onDisconnected();
    }

    interface OnPayListener {
        void onFail();

        void onSuccess(String purchase, String signature);
    }

    interface OnPurchaseListener {
        void onNone();

        void onSuccess(String productId, String purchase, String signature);
    }
}
