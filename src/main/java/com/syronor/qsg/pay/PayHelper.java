/*
 * Starts a paid purchase through either WeChat or Google Play and then asks the app server to
 * confirm the payment, polling while the server answers 10106. The WeChat path creates a server
 * order on an IO thread, posts `payByWechat` to the main thread, and, once the pay handle reports
 * success, verifies through `checkOwnProductPay`. The Google path launches billing through a
 * foreign handle, then verifies through `checkGoogleProductPay`. Both paths share one main-thread
 * `Handler`, whose queue is cleared at each step, and `SharedUtil` keys that hold the pending
 * order or purchase until it is confirmed. Results go to the caller's `OnPayListener`.
 */
package com.syronor.qsg.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syronor.common.IPayDomesticHandle;
import com.syronor.common.IPayForeignHandle;
import com.syronor.common.ReflexBuildUtils;
import com.syronor.common.ThirdPayEntity;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.ReportAttributionUtil;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.bean.http.HttpPayEntity;
import com.syronor.qsg.http.HttpRepository;
import com.syronor.qsg.http.HttpResponse;
import com.syronor.qsg.util.SharedUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PayHelper {
    /**
     * Caps verification requests: attempts 1 to 5 may each be retried, and a 10106 on the fifth
     * raises the count to 6, which is above the cap, so it fails after at most five `finishPay`
     * calls.
     */
    private static final int MAX_TRY_COUNT = 5;
    /**
     * Main-looper handler used to run the WeChat launch on the UI thread and to schedule delayed
     * retries; each verification step clears its whole queue so only one retry chain stays
     * pending.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The listener's `onFail` can arrive on the IO thread from the background task, or on the
     * caller's thread when WeChat is missing, so listeners must not assume the main thread.
     */
    public void createOrder(final Activity activity, final HttpPayEntity.ProductEntity product, final String fromPage, final OnPayListener listener) {
        // Checks for the WeChat package before any network work; without it the user gets a toast
        // and the listener a failure, and no order is created.
        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
            ToastUtils.showShort(R.string.msg_please_install_wechat_first);
            if (listener != null)
                listener.onFail(activity.getString(R.string.msg_please_install_wechat_first));
            return;
        }

        //创建订单
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                Map<String, String> map = new HashMap<>();
                map.put("pid", String.valueOf(product.getId()));
                map.put("channel", "wechat");
                map.put("user_id", SharedUtil.getInstance(activity).getString("USERUID"));
                map.put("currency", "CNY");
                map.put("data_id", product.getType_id() + "");
                // The call is built here and executed synchronously below, which is allowed only
                // because this runs inside `executeByIo`.
                Call<HttpResponse<HttpPayEntity.OrderEntity>> orderCall = HttpRepository.getInstance().getPayOrder(map);
                try {
                    final Response<HttpResponse<HttpPayEntity.OrderEntity>> response = orderCall.execute();
                    if (response.isSuccessful() && response.body() != null) {
                        // A successful HTTP response still fails when the server `code` is
                        // non-zero or `data` is missing.
                        if (response.body().code == 0 && response.body().data != null) {
                            // Moves back to the main thread because `payByWechat` hands the
                            // `Activity` to the pay SDK.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //启动微信支付
                                    payByWechat(activity, response.body().data, fromPage, product.getType_id(), listener);
                                }
                            });
                        } else {
                            if (listener != null)
                                listener.onFail(activity.getString(R.string.msg_create_order_fail));
                        }
                    } else {
                        if (listener != null)
                            listener.onFail(MyApp.myApplication.getString(R.string.msg_netword_error));
                    }
                } catch (Exception e) {
                    if (listener != null)
                        listener.onFail(activity.getString(R.string.msg_wechat_pay_fail));
                }
                return null;
            }

            @Override
            public void onSuccess(Void result) {

            }
        });
    }

    private void payByWechat(Activity activity, final HttpPayEntity.OrderEntity order, final String fromPage, final int typeId, OnPayListener listener) {
        // When the reflectively built handle is null, the method returns without calling the
        // listener.
        IPayDomesticHandle handle = ReflexBuildUtils.payDomesticHandleReflexBuild();
        if (handle != null) {
            handle.payByWechat(activity, order.getThirdPayEntity(), new IPayDomesticHandle.OnPayListener() {
                @Override
                public void onFail() {
                    if (listener != null)
                        listener.onFail(activity.getString(R.string.msg_wechat_pay_fail));
                }

                @Override
                public void onSuccess() {
                    if (listener != null)
                        listener.showLoading();
                    // Drops any retry still queued from an earlier verification, so a new chain
                    // starts from attempt 1 without an old one running beside it.
                    mHandler.removeCallbacksAndMessages(null);
                    checkOwnProductPay(order, 1, fromPage, typeId, listener);
                }
            });
        }
    }

    /**
     * Each call is one attempt; on code 10106 it schedules itself again with the incremented
     * count, so the chain runs main thread → IO request → main-thread delay → IO request.
     */
    private void checkOwnProductPay(final HttpPayEntity.OrderEntity order, final int tryCount, final String fromPage, final int typeId, final OnPayListener listener) {
        // Stores the order id before every attempt; it is reset to an empty string only when the
        // server confirms with code 0.
        SharedUtil.getInstance().put("KEY_PAY_WECHAT_ORDER_ID", order.getOrder_id() + "");
        //到应用服务器验证支付信息
        final String uid = SharedUtil.getInstance().getString("USERUID");
        final Map<String, String> param = new HashMap<>();
        final Map<String, String> body = new HashMap<>();
        param.put("order_id", String.valueOf(order.getOrder_id()));
        param.put("user_id", String.valueOf(uid));
        // A one-element array lets the anonymous task increment the count, since captured locals
        // must be effectively final.
        final int[] mTryCount = {tryCount};
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                try {
                    final Response<HttpResponse> response = HttpRepository.getInstance().finishPay(param, body).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        // Code 0 means confirmed: user info is synced with the VIP type mapped
                        // from `typeId` and the source page, and the listener is passed on to
                        // `UserManager.syncUserInfo`.
                        if (response.body().code == 0) {
                            //支付成功
                            mHandler.removeCallbacksAndMessages(null);
                            Map<String, String> map = new HashMap<>();
                            map.put("vip_type", ReportAttributionUtil.INSTANCE.obtainResultByTypeId(typeId + ""));
                            map.put("vip_from", fromPage);
                            UserManager.syncUserInfo(uid, map, listener);
                            SharedUtil.getInstance().put("KEY_PAY_WECHAT_ORDER_ID", "");
                        } else if (response.body().code == 10106) {
                            mHandler.removeCallbacksAndMessages(null);
                            mTryCount[0]++;
                            if (mTryCount[0] > MAX_TRY_COUNT) {
                                if (listener != null)
                                    listener.onFail(MyApp.myApplication.getString(R.string.msg_wechat_pay_fail));
                            } else {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkOwnProductPay(order, mTryCount[0], fromPage, typeId, listener);
                                    }
                                }, 1000);
                            }
                        } else {
                            // Any other server code ends the chain at once, with no retry.
                            mHandler.removeCallbacksAndMessages(null);
                            if (listener != null)
                                listener.onFail(MyApp.myApplication.getString(R.string.msg_wechat_pay_fail));
                        }
                    } else {
                        mHandler.removeCallbacksAndMessages(null);
                        if (listener != null)
                            listener.onFail(MyApp.myApplication.getString(R.string.msg_wechat_pay_fail));
                    }
                } catch (Exception e) {
                    mHandler.removeCallbacksAndMessages(null);
                    if (listener != null)
                        listener.onFail(MyApp.myApplication.getString(R.string.msg_wechat_pay_fail));
                }

                return null;
            }

            @Override
            public void onSuccess(Void result) {

            }
        });
    }

    /**
     * Persists the Google purchase under three keys, so it survives until the server accepts it.
     */
    public void saveGooglePlayPurchase(String productId, String purchase, String signature) {
        SharedUtil.getInstance().put("google_play_product_id", productId);
        SharedUtil.getInstance().put("google_play_purchase", purchase);
        SharedUtil.getInstance().put("google_play_signature", signature);
    }

    /**
     * Overwrites all three keys with empty strings rather than removing them.
     */
    public void clearGooglePlayPurchase() {
        SharedUtil.getInstance().put("google_play_product_id", "");
        SharedUtil.getInstance().put("google_play_purchase", "");
        SharedUtil.getInstance().put("google_play_signature", "");
    }

    /**
     * Same retry scheme as `checkOwnProductPay`, but it sends Google's purchase data and signature
     * for server-side checking.
     */
    private void checkGoogleProductPay(final ThirdPayEntity.GooglePlayProductEntity product, final String purchase,
                                       final String signature, final String fromPage, final int tryCount,
                                       final OnPayListener listener) {
        // Saved before every attempt, so a purchase whose verification fails or crashes stays
        // stored.
        saveGooglePlayPurchase(product.getPid(), purchase, signature);
        final String uid = SharedUtil.getInstance().getString("USERUID");
        final Map<String, String> param = new HashMap<>();
        final Map<String, String> body = new HashMap<>();
        param.put("sid", "3000");
        param.put("pid", product.getPid());
        param.put("channel", "google");
        param.put("user_id", String.valueOf(uid));
        param.put("currency", product.getCurrencyCode());
        param.put("cat", "google");
        param.put("data_id", String.valueOf(product.getTid()));
        // The fee is sent as `getAmountMicros()`, converted to text without rescaling.
        param.put("fee", String.valueOf(product.getAmountMicros()));

        // Purchase JSON and signature go in the request body, while product and user fields go in
        // the parameter map.
        body.put("INAPP_PURCHASE_DATA", purchase);
        body.put("INAPP_DATA_SIGNATURE", signature);
        final int[] mTryCount = {tryCount};
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                try {
                    final Response<HttpResponse> response = HttpRepository.getInstance().finishPay(param, body).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 0) {
                            //支付成功
                            clearGooglePlayPurchase();
                            mHandler.removeCallbacksAndMessages(null);
                            Map<String, String> map = new HashMap<>();
                            map.put("vip_type", ReportAttributionUtil.INSTANCE.obtainResultByTypeId(product.getTid() + ""));
                            map.put("vip_from", fromPage);
                            UserManager.syncUserInfo(uid, map, listener);
                            // Also clears the WeChat order key on Google success, so neither key
                            // keeps a stale value after a confirmed payment.
                            SharedUtil.getInstance().put("KEY_PAY_WECHAT_ORDER_ID", "");
                        } else if (response.body().code == 10106) {
                            mHandler.removeCallbacksAndMessages(null);
                            mTryCount[0]++;
                            if (mTryCount[0] > MAX_TRY_COUNT) {
                                if (listener != null)
                                    listener.onFail(MyApp.myApplication.getString(R.string.msg_wechat_pay_fail));
                            } else {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each retry saves the purchase again and rebuilds the
                                        // maps from `product`.
                                        checkGoogleProductPay(product, purchase, signature, fromPage, mTryCount[0], listener);
                                    }
                                }, 1000);
                            }
                        } else {
                            mHandler.removeCallbacksAndMessages(null);
                            if (listener != null)
                                listener.onFail(MyApp.myApplication.getString(R.string.msg_wechat_pay_fail));
                        }
                    } else {
                        mHandler.removeCallbacksAndMessages(null);
                        if (listener != null)
                            listener.onFail(MyApp.myApplication.getString(R.string.msg_wechat_pay_fail));
                    }
                } catch (Exception e) {
                    mHandler.removeCallbacksAndMessages(null);
                    if (listener != null)
                        listener.onFail(MyApp.myApplication.getString(R.string.msg_wechat_pay_fail));
                }

                return null;
            }

            @Override
            public void onSuccess(Void result) {

            }
        });
    }

    /**
     * `productPos` selects the item to bill in the foreign handle, while `product` supplies the
     * verification fields once billing succeeds.
     */
    public void createOrderByGooglePlay(final Activity activity, int productPos,
                                        final ThirdPayEntity.GooglePlayProductEntity product,
                                        final String fromPage,
                                        final OnPayListener listener) {

        // As with WeChat, a null handle means no billing flow and no listener callback.
        IPayForeignHandle handle = ReflexBuildUtils.payForeignHandleReflexBuild();
        if (handle != null) {
            handle.launchBillingFlow(activity, productPos, new IPayForeignHandle.OnPayListener() {
                @Override
                public void onFail() {
                    if (listener != null)
                        listener.onFail(MyApp.myApplication.getString(R.string.msg_wechat_pay_fail));
                }

                @Override
                public void onSuccess(String purchase, String signature) {
                    // Loading is shown before verification starts, because the server check can
                    // take up to five attempts about a second apart.
                    if (listener != null)
                        listener.showLoading();
                    // Verification always starts at attempt 1 for a freshly returned purchase.
                    checkGoogleProductPay(product, purchase, signature, fromPage, 1, listener);
                }
            });
        }

    }

    /**
     * Callback for the caller's UI: `showLoading` runs before server verification, `onFail` gets a
     * localized message, and `onSuccess` is never called here directly, since the listener is
     * handed to `UserManager.syncUserInfo` on confirmation.
     */
    public interface OnPayListener {
        void showLoading();

        void onSuccess();

        void onFail(String msg);
    }
}
