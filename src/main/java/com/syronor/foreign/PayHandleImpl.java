/*
 * Sells four one-time Play products through the Play Billing client. initBillingClient must run
 * first: it builds the client and connects, and once setup succeeds it queries product details,
 * caches the list and reports the products to the init listener. Each reported entity carries the
 * position that launchBillingFlow expects as its index. Purchase results arrive in the
 * purchases-updated listener; each successful purchase is consumed, and a successful consume
 * reports the purchase's original JSON and signature to the pay listener. The client, listeners
 * and product list are static, so every instance shares them and the latest call overwrites them.
 */
package com.syronor.foreign;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.syronor.common.IPayForeignHandle;
import com.syronor.common.ThirdPayEntity;

import java.util.ArrayList;
import java.util.List;

public class PayHandleImpl implements IPayForeignHandle {
    private static PurchasesUpdatedListener purchasesUpdatedListener;
    private static BillingClient billingClient;

    private static OnInitListener mOnInitListener;
    private static OnPayListener mOnPayListener;

    private static final String TAG = "Pay";

    private static List<ProductDetails> productDetailsList;

    @Override
    public void initBillingClient(Activity activity, OnInitListener onInitListener) {
        mOnInitListener = onInitListener;

        // An OK result with purchases consumes each one; USER_CANCELED is silent; any other
        // response code calls onFail on the current pay listener.
        purchasesUpdatedListener =
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && purchases != null) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        // the user canceled: not reported as a failure
                    } else {
                        if(mOnPayListener!=null){
                            mOnPayListener.onFail();
                        }
                    }
                };

        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A failed setup is reported the same way as a lost connection, through
                // onDisconnected, and no reconnect is attempted here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails();
                }else {
                    if(mOnInitListener!=null){
                        mOnInitListener.onDisconnected();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if(mOnInitListener!=null){
                    mOnInitListener.onDisconnected();
                }
            }
        });
    }

    @Override
    public void launchBillingFlow(Activity activity, int index, OnPayListener onPayListener) {
        // Returns silently, without calling the listener, if the client is not initialised, no
        // products have arrived yet, or the index is out of range; with four products, index 4
        // returns here.
        if (billingClient == null) {
            return;
        }

        if(productDetailsList == null){
            return;
        }

        if(index <0||index >= productDetailsList.size()){
            return;
        }

        // Stored only after the checks pass, so a rejected call keeps the previous listener.
        mOnPayListener = onPayListener;

        // The index follows the order of the returned product list, the same value reported
        // through setPosition, which can differ from the order the ids were requested in.
        ProductDetails productDetails = productDetailsList.get(index);

        List<BillingFlowParams.ProductDetailsParams> oProductDetailsParamsList = new ArrayList<>();
        oProductDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(oProductDetailsParamsList)
                .build();

        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    @Override
    public void queryPurchaseHistory(OnPurchaseListener onPurchaseListener) {
        if (billingClient == null) {
            return;
        }

        // Only INAPP purchases are queried, matching the product type used in queryProductDetails.
        final QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, list) -> {
            if(list == null || list.size()==0){
                // 没有
                if(onPurchaseListener!=null){
                    onPurchaseListener.onNone();
                }
            }else{
                // Only the first purchase and its first product id are reported; a null purchase
                // or one with no products returns without calling the listener.
                Purchase purchase = list.get(0); //先不对多个订阅做处理
                if(purchase == null){
                    return;
                }
                List<String> products = purchase.getProducts();
                if(products == null || products.size() ==0){
                    return;
                }
                if(onPurchaseListener!=null){
                    onPurchaseListener.onSuccess(products.get(0),purchase.getOriginalJson(),purchase.getSignature());
                }
            }
        });
    }

    /**
     * Called after a successful billing setup; it requests all four configured ids as INAPP
     * products.
     */
    public void queryProductDetails() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(Configs.GOOGLE_PLAY_PRODUCT_MONTH_PID)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(Configs.GOOGLE_PLAY_PRODUCT_YEAR_PID)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(Configs.GOOGLE_PLAY_PRODUCT_QUARTER_PID)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(Configs.GOOGLE_PLAY_PRODUCT_FOREVER_PID)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                (billingResult, productDetails) -> {
                    // Replaces the cached list as a whole, and launchBillingFlow indexes into this
                    // list.
                    productDetailsList = productDetails;
                    List<ThirdPayEntity.GooglePlayProductEntity> productEntities = new ArrayList<>();
                    for (int i = 0; i < productDetailsList.size(); i++) {
                        ProductDetails item = productDetailsList.get(i);
                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = item.getOneTimePurchaseOfferDetails();
                        ThirdPayEntity.GooglePlayProductEntity entity = new ThirdPayEntity.GooglePlayProductEntity();
                        entity.setPid(item.getProductId());
                        entity.setTid(Configs.GOOGLE_PLAY_PRODUCT_TYPE_MAP.get(item.getProductId()));
                        entity.setName(item.getName());
                        entity.setDescription(item.getDescription());
                        entity.setPosition(i);
                        // Products without one-time offer details are still reported, but their
                        // price fields stay unset.
                        if(oneTimePurchaseOfferDetails!=null){
                            entity.setFormattedPrice(oneTimePurchaseOfferDetails.getFormattedPrice());
                            entity.setCurrencyCode(oneTimePurchaseOfferDetails.getPriceCurrencyCode());
                            // Prices in micros are millionths of the currency unit, so 1,990,000
                            // micros means 1.99.
                            entity.setAmountMicros(oneTimePurchaseOfferDetails.getPriceAmountMicros());
                        }
                        productEntities.add(entity);
                    }
                    if(mOnInitListener!=null){
                        mOnInitListener.onGetProducts(productEntities);
                    }
                });
    }

    /**
     * Consumes the purchase and reports success only if the consume returns OK; a failed consume
     * reports nothing.
     */
    void handlePurchase(Purchase purchase) {

        if (billingClient == null) {
            return;
        }

        // 消耗，让同一个订阅可以在购买
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = (billingResult, s) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if(mOnPayListener!=null){
                    mOnPayListener.onSuccess(purchase.getOriginalJson(),purchase.getSignature());
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Does nothing, so the static client, listeners and product list remain in place after
     * destroy.
     */
    @Override
    public void destroy(Activity activity) {

    }
}
