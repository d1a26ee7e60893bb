/*
 * Wraps the PipoPay payment service for in-game purchases, product queries and pre-registration
 * rewards. The constructor gathers app and device details from SDK state and registers them with
 * the shared PipoPay service. Each public request method stores its caller's callback in a field,
 * then starts the matching PipoPay operation. Results arrive later through the inner
 * PayServiceObserver, which reads the stored callback for that kind of request. It converts
 * PipoPay results and product details into PayResult and ProductList objects. Each kind of request
 * has one callback slot, so a newer request of the same kind replaces the callback of one still in
 * flight.
 */
package app.toutiao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.android.pipopay.PipoPay;
import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.pay.PayHttpClient;
import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.module.pay.api.PayCallback;
import com.bytedance.ttgame.module.pay.api.PayConfig;
import com.bytedance.ttgame.module.pay.api.PayResult;
import com.bytedance.ttgame.module.pay.api.ProductInfo;
import com.bytedance.ttgame.module.pay.api.ProductList;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;
import com.bytedance.ttgame.sdk.module.utils.I18nUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PayService2 {
    /**
     * Supplies the IAP key passed to PipoPay during construction.
     */
    private PayConfig payConfig;
    /**
     * The constructor picks the PipoPay host: americaHost when I18nUtils.isAmerica() is true,
     * otherwise defaultHost.
     */
    private static final String defaultHost = "https://pay-default.example";
    private static final String americaHost = "https://pay-america.example";

    private PipoPay pipoPay;
    /**
     * There is one callback slot per kind of request. Each slot is set by its request method and
     * read by the matching PayServiceObserver method, so only the most recent caller of each
     * method is notified.
     */
    private ICallback<PayResult> payCallback;
    /**
     * Receives onExtraPayCallback results. It is set only through setOnExtraPayCallback and is not
     * cleared by release().
     */
    private ICallback<PayResult> extraPayCallback;
    private ICallback<PayResult> preregisterCallback;
    private ICallback<ProductList> queryCallback;
    private ICallback<ProductList> subscriptionQueryCallback;
    private PayCallback<List<String>> preregisterAwardsCallback;

    /**
     * The Context must be an Application, because it is cast to Application when the PipoPay
     * config is built; any other Context throws ClassCastException.
     */
    public PayService2(Context context, PayConfig payConfig) {
        this.payConfig = payConfig;

        AppInfo appInfo = new AppInfo();
        // If a step here throws, for example when appId is not a decimal integer and parseInt
        // throws NumberFormatException, the error is only logged. Initialization then continues
        // with only the fields set before the failure, so a bad appId leaves every AppInfo field
        // unset.
        try {
            appInfo.setAppId(Integer.parseInt(SdkCoreData.getInstance().getConfig().appId));
            appInfo.setAppName(SdkCoreData.getInstance().getConfig().appName);
            // The reported app version comes from AccountBuildConfig in the CN flavor and from
            // CommonBuildConfig otherwise.
            appInfo.setAppVersion(FlavorUtilKt.isCnFlavor() ? AccountBuildConfig.VERSION_NAME : CommonBuildConfig.VERSION_NAME);
            appInfo.setUpdateVersionCode(String.valueOf(SdkCoreData.getInstance().getConfig().updateVersionCode));
            appInfo.setI18n(true);
        } catch (Exception e) {
            Timber.tag("{PayService}").e(e.getLocalizedMessage());
        }

        // The device id is read once here. The observer is an inner instance, so PipoPay events
        // reach this object's callback fields. Monitor events and log events are forwarded to the
        // SDK monitor and log sender.
        PipoPayConfig pipoPayConfig = new PipoPayConfig.Builder((Application) context, appInfo)
                .withDid(AppLogContext.getInstance().getServerDeviceId())
                .withIapKey(this.payConfig.getIapKey())
                .withPipoMonitor(SdkMonitorManager.INSTANCE::monitorEvent)
                .withPipoHost(I18nUtils.isAmerica() ? americaHost : defaultHost)
                .withPipoHttpClient(new PayHttpClient())
                .withPipoObserver(new PayServiceObserver())
                .withPipoIEventSender((event, params) ->
                        SdkCoreData.getInstance().sendLog(event, params)
                )
                .build();
        // Registers the config with the process-wide PipoPay service that every request method
        // below reaches through getPipoPayService().
        PipoPay.getPipoPayService().initOnApplication(pipoPayConfig);
    }

    /**
     * Starts a purchase. The result arrives later through PayServiceObserver.onPayCallback, which
     * delivers it to the callback stored here and replaces any earlier pay callback.
     */
    public void pay(Activity activity, I18nPayInfo i18nPayInfo, ICallback<PayResult> callback) {
        this.payCallback = callback;
        // Sign, merchant id, timestamp, biz content and the subscription flag come unchanged from
        // the caller's I18nPayInfo. Device id and merchant user id are read from SDK state at call
        // time.
        PipoPayRequest payRequest = new PipoPayRequest()
                .setSign(i18nPayInfo.getSign())
                .setMerchantId(i18nPayInfo.getMerchantId())
                .setTimestamp(i18nPayInfo.getTimestamp())
                .setBizContent(i18nPayInfo.getBizContent())
                .setDeviceId(AppLogContext.getInstance().getServerDeviceId())
                .setMerchantUserId(GameSdkConfig.getsUniqueIdLast())
                .setSubscription(i18nPayInfo.isSubscription());
        PipoPay.getPipoPayService().newPay(activity, payRequest);
    }

    /**
     * 查询商品详情
     */
    public void queryProductDetails(List<String> productList, ICallback<ProductList> callback) {
        // Replaces any earlier query callback; the results come back through onQueryCallback.
        this.queryCallback = callback;
        PipoPay.getPipoPayService().queryProductDetails(productList);
    }

    /**
     * 查询订阅商品详情
     */
    public void querySubscriptionDetails(List<String> productList, ICallback<ProductList> callback) {
        // Replaces any earlier subscription query callback; the results come back through
        // onQuerySubscriptionCallback.
        this.subscriptionQueryCallback = callback;
        PipoPay.getPipoPayService().querySubscriptionDetails(productList);
    }

    /**
     * 查询预注册奖励列表接口
     */
    public void queryPreregisterAwards(PayCallback<List<String>> callback) {
        // The rewards list is delivered through this PayCallback by
        // onQueryPreregisterRewardsCallback.
        this.preregisterAwardsCallback = callback;
        PipoPay.getPipoPayService().queryPreregisterRewards();
    }

    /**
     * 领取预注册奖励接口
     */
    public void receivePreregisterAwards(I18nPayInfo i18nPayInfo, ICallback<PayResult> callback) {
        // Builds the same request fields as pay(), but sends them to acquirePreregisterRewards;
        // the outcome arrives at onPreRegisterPayCallback.
        this.preregisterCallback = callback;
        PipoPayRequest payRequest = new PipoPayRequest()
                .setSign(i18nPayInfo.getSign())
                .setMerchantId(i18nPayInfo.getMerchantId())
                .setTimestamp(i18nPayInfo.getTimestamp())
                .setBizContent(i18nPayInfo.getBizContent())
                .setDeviceId(AppLogContext.getInstance().getServerDeviceId())
                .setMerchantUserId(GameSdkConfig.getsUniqueIdLast())
                .setSubscription(i18nPayInfo.isSubscription());
        PipoPay.getPipoPayService().acquirePreregisterRewards(payRequest);
    }

    /**
     * 释放支付回调引用
     */
    public void release() {
        // Only the purchase and pre-registration callbacks are cleared. The query, subscription,
        // reward-list and extra-pay callbacks stay set. Later results for the cleared kinds are
        // dropped by the observer's null checks.
        payCallback = null;
        preregisterCallback = null;
    }

    /**
     * 设置额外的充值回调
     */
    public void setOnExtraPayCallback(ICallback<PayResult> callback){
        // Only successful extra-pay results reach this callback; failed ones are only logged.
        this.extraPayCallback = callback;
    }

    /**
     * Declared as an inner class so that every event reads the current callback fields of the
     * enclosing PayService2.
     */
    class PayServiceObserver implements PipoPayObserver {
        @Override
        public void onInitCallback(PipoResult pipoResult) {
            Timber.tag("{PayService}").v("receive pay onInitCallback, result:" + pipoResult);
        }

        @Override
        public void onPayCallback(PipoResult pipoResult, PipoPayInfo pipoPayInfo) {
            // Copying the field into a local keeps the null check and the later calls on one
            // reference, even if release() clears the field in between.
            final ICallback<PayResult> localCallback = payCallback;
            if (localCallback == null) {
                return;
            }
            Timber.tag("{PayService}").d("receive pay callback, result:" + pipoResult);
            if (pipoResult.isSuccess()) {
                // A successful purchase is reported with PayResult.SUCCESS as its code, not with
                // the code carried by pipoResult.
                PayResult payResult = new PayResult(PayResult.SUCCESS, pipoResult.getMessage());
                payResult.setProductId(pipoPayInfo.getProductId());
                payResult.setDetailCode(pipoResult.getDetailCode());
                payResult.setOrderId(pipoPayInfo.getOrderId());
                localCallback.onSuccess(payResult);
            } else {
                PayResult payResult = new PayResult(pipoResult.getCode(), pipoResult.getMessage());
                // On failure, product and order ids are copied only when pipoPayInfo is present.
                // The code, message and detail code always come from pipoResult.
                if (pipoPayInfo != null) {
                    payResult.setProductId(pipoPayInfo.getProductId());
                    payResult.setOrderId(pipoPayInfo.getOrderId());
                }
                payResult.setDetailCode(pipoResult.getDetailCode());
                localCallback.onFailed(payResult);
            }
        }

        @Override
        public void onQueryCallback(PipoResult pipoResult, List<ProductDetail> list) {
            // The ProductList is built even when no callback is registered. It carries PipoPay's
            // code and message on both success and failure, so a caller gets a product list,
            // possibly empty, either way.
            ICallback<ProductList> callback = queryCallback;
            // A null detail list becomes an empty product list through transform.
            List<ProductInfo> productInfoList = transform(list);
            ProductList productList = new ProductList();
            productList.setCode(pipoResult.getCode());
            productList.setMessage(pipoResult.getMessage());
            productList.setProductInfoList(productInfoList);
            if (pipoResult.isSuccess()) {
                if (callback != null) {
                    callback.onSuccess(productList);
                }
            } else {
                if (callback != null) {
                    callback.onFailed(productList);
                }
            }
        }

        @Override
        public void onQuerySubscriptionCallback(PipoResult pipoResult, List<SubscriptionDetail> list) {
            // Follows the same flow as onQueryCallback, but uses the subscription callback and the
            // sku-based conversion.
            ICallback<ProductList> callback = subscriptionQueryCallback;
            List<ProductInfo> productInfoList = transformSubscription(list);
            ProductList productList = new ProductList();
            productList.setCode(pipoResult.getCode());
            productList.setMessage(pipoResult.getMessage());
            productList.setProductInfoList(productInfoList);
            if (pipoResult.isSuccess()) {
                if (callback != null) {
                    callback.onSuccess(productList);
                }
            } else {
                if (callback != null) {
                    callback.onFailed(productList);
                }
            }
        }

        @Override
        public void onExtraPayCallback(PipoResult pipoResult, PipoPayInfo pipoPayInfo) {
            ICallback<PayResult> localCallback = extraPayCallback;
            if (localCallback == null) {
                return;
            }
            Timber.tag("{PayService}").v("receive extra pay callback, result:" + pipoResult);
            if (pipoResult.isSuccess()) {
                PayResult payResult = new PayResult(PayResult.SUCCESS, pipoResult.getMessage());
                payResult.setDetailCode(pipoResult.getDetailCode());
                payResult.setProductId(pipoPayInfo.getProductId());
                payResult.setOrderId(pipoPayInfo.getOrderId());
                localCallback.onSuccess(payResult);
            } else {
                // Failed extra payments never reach the callback; only the result and pay info are
                // logged here.
                Timber.tag("{PayService}").i("onExtraPayCallback failed: PipoResult:" + pipoResult.toString() + ",PipoPayInfo:" + pipoPayInfo.toString());
            }
        }

        @Override
        public void onQueryPreregisterRewardsCallback(PipoResult result, List<String> rewards) {
            PayCallback<List<String>> localCallback = preregisterAwardsCallback;
            if (localCallback == null) {
                return;
            }
            Timber.tag("{PayService}").v("receive extra pay callback, result:" + result);
            // On success PipoPay's rewards list is passed through unchanged; on failure the code
            // and message go to PayCallback.onFailed as separate arguments.
            if (result.isSuccess()) {
                localCallback.onSuccess(rewards);
            } else {
                localCallback.onFailed(result.getCode(), result.getMessage());
            }
        }

        @Override
        public void onPreRegisterPayCallback(PipoResult pipoResult, PipoPayInfo pipoPayInfo) {
            final ICallback<PayResult> localCallback = preregisterCallback;
            if (localCallback == null) {
                return;
            }
            Timber.tag("{PayService}").v("receive pay callback, result:" + pipoResult);
            // Mirrors onPayCallback, except that the failure branch also reads product and order
            // ids from pipoPayInfo without a presence check.
            if (pipoResult.isSuccess()) {
                PayResult payResult = new PayResult(PayResult.SUCCESS, pipoResult.getMessage());
                payResult.setProductId(pipoPayInfo.getProductId());
                payResult.setDetailCode(pipoResult.getDetailCode());
                payResult.setOrderId(pipoPayInfo.getOrderId());
                localCallback.onSuccess(payResult);
            } else {
                PayResult payResult = new PayResult(pipoResult.getCode(), pipoResult.getMessage());
                payResult.setProductId(pipoPayInfo.getProductId());
                payResult.setDetailCode(pipoResult.getDetailCode());
                payResult.setOrderId(pipoPayInfo.getOrderId());
                localCallback.onFailed(payResult);
            }
        }


        /**
         * Maps each ProductDetail to a ProductInfo in the same order, using the product id as both
         * product id and IAP id. For example, three details give three entries, and a null list
         * gives an empty list.
         */
        private List<ProductInfo> transform(List<ProductDetail> skuList) {
            if (skuList == null) {
                return new ArrayList<>();
            }
            List<ProductInfo> productInfoList = new ArrayList<>(skuList.size());
            for (ProductDetail productDetail : skuList) {
                ProductInfo productInfo = new ProductInfo();
                productInfo.setProductId(productDetail.getProductId());
                productInfo.setIapId(productDetail.getProductId());
                productInfo.setPrice(productDetail.getPrice());
                productInfo.setCurrency(productDetail.getPriceCurrencyCode());
                productInfo.setPriceAmountMicros(productDetail.getPriceAmountMicros());
                productInfoList.add(productInfo);
            }
            return productInfoList;
        }

        /**
         * Uses the same mapping as transform, but takes both ids from getSku() on each
         * SubscriptionDetail.
         */
        private List<ProductInfo> transformSubscription(List<SubscriptionDetail> skuList) {
            if (skuList == null) {
                return new ArrayList<>();
            }
            List<ProductInfo> productInfoList = new ArrayList<>(skuList.size());
            for (SubscriptionDetail productDetail : skuList) {
                ProductInfo productInfo = new ProductInfo();
                productInfo.setProductId(productDetail.getSku());
                productInfo.setIapId(productDetail.getSku());
                productInfo.setPrice(productDetail.getPrice());
                productInfo.setCurrency(productDetail.getPriceCurrencyCode());
                productInfo.setPriceAmountMicros(productDetail.getPriceAmountMicros());
                productInfoList.add(productInfo);
            }
            return productInfoList;
        }
    }

}
