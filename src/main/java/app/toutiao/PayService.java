/*
 * Drives in-app purchases through the SDK pay module. fetchProducts loads the goods list, splits
 * it into in-app and subscription ids, and caches the store's ProductInfo for each in
 * productInfoMap. pay creates a server order through OrderCreator; OrderCallback turns the
 * response into I18nPayInfo and hands it to payWithI18nInfo for the store purchase.
 * receivePreregisterAwards runs the same order flow through PreregisterCallback. requesting and
 * mContext are held only while a normal order is being created. Results reach callers through
 * payCallback, preregisterCallback or goodsCallback, all of which release clears.
 */
package app.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayCallback;
import com.bytedance.ttgame.module.pay.api.PayResult;
import com.bytedance.ttgame.module.pay.api.ProductInfo;
import com.bytedance.ttgame.module.pay.api.ProductList;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;

import app.main.PayTracker;
import app.main.GoodsQuery;
import app.main.OrderCreator;
import app.main.OrderRequest;
import app.main.OrderResponse;
import app.main.OrderRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 支付服务类
 */
public class PayService {

    public static final String TAG = "{PayService}";
    /**
     * Set by pay and cleared by clearRequest or release; while it is true, further pay calls
     * return without invoking any callback.
     */
    private volatile boolean requesting;

    /**
     * Context of the pending pay, read by OrderCallback.startPay and nulled once the order
     * finishes.
     */
    private Context mContext;
    private IPayCallback<RocketPayResult> payCallback;
    private IPayCallback<RocketPayResult> preregisterCallback;
    private IPayCallback<RocketGoods> goodsCallback;

    private OrderCreator orderCreator;
    private ProductFetcher productFetcher;

    /**
     * Store details keyed by product id, filled asynchronously by both queries in
     * queryProductsByType; a later answer for the same id overwrites the entry.
     */
    private Map<String, ProductInfo> productInfoMap = new HashMap<>();
    private GoodsQuery goodsQuery;
    /**
     * Uptime when the latest store call started, shared by payWithI18nInfo and
     * payPreregisterAwards to compute the duration set on the pay info.
     */
    private long mStartTime;

    /**
     * Releases any earlier fetcher so only the newest request is live. A null, empty or failed
     * response leaves the cache as it was.
     */
    public void fetchProducts() {
        if (productFetcher != null)
            productFetcher.release();
        productFetcher = new ProductFetcher();
        productFetcher.fetchProducts(new ICallback<ProductsResponse>() {
            @Override
            public void onSuccess(@Nullable ProductsResponse response) {
                if (response == null || response.products == null || response.products.isEmpty())
                    return;
                ArrayList<GoodsItem> inAppProductlist = new ArrayList<GoodsItem>();
                ArrayList<GoodsItem> subProductlist = new ArrayList<GoodsItem>();
                for (GoodsItem item : response.products) {
                    // Items with goods_type 3 go to the subscription list; all others go to the
                    // in-app list.
                    if (item.isSubscription()) {
                        subProductlist.add(item);
                        continue;
                    }
                    inAppProductlist.add(item);
                }
                queryProductsByType(inAppProductlist, subProductlist);
            }

            @Override
            public void onFailed(@Nullable ProductsResponse response) {
            }
        });
    }

    /**
     * Collects product ids, skipping null items, then runs the in-app and subscription store
     * queries independently. Each successful, non-empty answer adds its entries to productInfoMap,
     * and failures are ignored, so the cache can end up holding only one kind.
     */
    private void queryProductsByType(List<GoodsItem> inAppProductlist, ArrayList<GoodsItem> subProductlist) {
        final ArrayList<String> productIds = new ArrayList<>(inAppProductlist.size());
        final ArrayList<String> productSubIds = new ArrayList<>(inAppProductlist.size());
        for (GoodsItem item : inAppProductlist) {
            if (item != null)
                productIds.add(item.getProductId());
        }
        for (GoodsItem item : subProductlist) {
            if (item != null)
                productSubIds.add(item.getProductId());
        }
        IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
        payService.queryProductDetails(productIds, new ICallback<ProductList>() {

            @Override
            public void onSuccess(@Nullable ProductList productList) {
                if (productList == null || productList.getProductInfoList() == null || productList.getProductInfoList().isEmpty())
                    return;
                for (ProductInfo item : productList.getProductInfoList()) {
                    if (item != null)
                        productInfoMap.put(item.getProductId(), item);
                }
            }

            @Override
            public void onFailed(@Nullable ProductList productList) {
            }
        });

        payService.querySubscriptionDetails(productSubIds, new ICallback<ProductList>() {
            @Override
            public void onSuccess(@Nullable ProductList productList) {
                if (productList == null || productList.getProductInfoList() == null || productList.getProductInfoList().isEmpty())
                    return;
                for (ProductInfo item : productList.getProductInfoList()) {
                    if (item != null)
                        productInfoMap.put(item.getProductId(), item);
                }
            }

            @Override
            public void onFailed(@Nullable ProductList productList) {
            }
        });
    }

    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> payResultListener) {
        // Tracking runs before the guard, so a request dropped as a duplicate is still tracked.
        reportPayRequest(payInfo);
        if (requesting) {
            Timber.tag(TAG).i("current is requesting create order, ignore current request..");
            return;
        }
        requesting = true;
        this.mContext = activity;
        this.payCallback = payResultListener;
        // Only one order creator is kept; the previous one is released before a new one is built.
        if (orderCreator != null)
            orderCreator.release();
        PayTracker.trackCreateOrderStart(payInfo);

        orderCreator = new OrderCreator();
        OrderRequest orderRequest = new OrderRequest("bsdkintl", payInfo);
        // When the store price is cached, the order carries the real amount and currency;
        // otherwise these fields stay unset.
        ProductInfo productInfo = productInfoMap.get(payInfo.getProductId());
        if (productInfo != null) {
            Timber.tag(TAG).i("ProductInfo is not null");
            // Converts micros with integer division: 1990000 becomes 199, and 1995000 also becomes
            // 199 because the remainder is dropped.
            orderRequest.setRealAmount(productInfo.getPriceAmountMicros() / 10000);
            orderRequest.setRealCurrency(productInfo.getCurrency());
        } else {
            Timber.tag(TAG).e("ProductInfo is null");
            // A missing entry triggers a cache refresh for later orders; this order goes ahead
            // without a real amount.
            fetchProducts();
        }
        OrderRecord orderRecord = new OrderRecord(orderRequest.getProductId(), orderRequest.getSdkOpenId());
        orderRecord.monitorCreateOrderBegin();
        // The result arrives in OrderCallback. It either starts the store payment or reports
        // failure to payCallback, and in both cases it clears requesting.
        orderCreator.createOrder(activity, orderRequest, new OrderCallback(orderRecord, payInfo));
        Rocket.getInstance().getComponent(ISecureService.class).reportNow("pay");
    }

    /**
     * Does nothing, and invokes no callback, when the order produced no pay info. Otherwise it
     * tracks the channel start, stamps mStartTime and starts the Google Play timer before calling
     * the store. The product info is looked up before the call, so success tracking can include
     * the real price. The outcome goes to payCallback as read at callback time.
     */
    private void payWithI18nInfo(Context context, RocketPayInfo payInfo, I18nPayInfo i18nPayInfo) {
        if (i18nPayInfo == null) {
            Timber.tag(TAG).d("payinfo is null, ignore to pay.");
            return;
        }
        reportPayOrder(payInfo, i18nPayInfo);
        mStartTime = SystemClock.uptimeMillis();
        IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
        final GooglePayMonitor googlePayMonitor = new GooglePayMonitor(i18nPayInfo.getProductId(), i18nPayInfo.getOrderId());
        googlePayMonitor.beginMonitorGooglePay();
        ProductInfo productInfo = productInfoMap.get(i18nPayInfo.getProductId());
        payService.pay(context, i18nPayInfo, new ICallback<PayResult>() {
            @Override
            public void onSuccess(@Nullable PayResult result) {
                // Duration is the milliseconds since mStartTime, narrowed to int.
                payInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
                googlePayMonitor.monitorGooglePaySuccess();
                RocketPayResult payResult = RocketPayResult.newSuccessPayResult();
                // Order and product ids, and success tracking, depend on a result object; without
                // one, the caller still gets a bare success.
                if (result != null) {
                    payResult.setGameOrderId(result.getOrderId());
                    payResult.setGameProductId(result.getProductId());
                    reportPaySuccess(i18nPayInfo, productInfo, payInfo);
                }
                if (payCallback != null) {
                    payCallback.onSuccess(payResult);
                }
            }

            @Override
            public void onFailed(PayResult result) {
                payInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
                RocketPayResult payResult = RocketPayResult.newChannelErrorPayResult(result.getCode(), result.getMsg());
                payResult.setGameOrderId(result.getOrderId());
                payResult.setGameProductId(result.getProductId());
                reportPayFailure(result, i18nPayInfo, payInfo);
                int errorCode = result.getCode();
                // 206: user cancelled
                if (errorCode == PayResult.PAY_RESULT_USER_CANCEL) {
                    googlePayMonitor.monitorGooglePayCancel();
                } else {
                    googlePayMonitor.monitorGooglePayFail(errorCode, result.getMsg());
                }
                if (payCallback != null) {
                    payCallback.onFailed(payResult);
                }
            }
        });
    }

    private void reportPayRequest(RocketPayInfo payInfo) {
        PayTracker.trackPayRequest(payInfo);
    }

    /**
     * Sends the error and detail codes as strings. If building the JSON throws, the error is
     * logged and the failure is not tracked.
     */
    private void reportPayFailure(PayResult result, I18nPayInfo info, RocketPayInfo payInfo) {
        //order_id, amount, pay_type, error_code, detail_code, error_msg
        try {
            JSONObject params = new JSONObject();
            params.put("order_id", info.getOrderId());
            params.put("amount", payInfo.getAmount());
            params.put("pay_type", "google_play");
            params.put("error_code", String.valueOf(result.getCode()));
            params.put("detail_code", String.valueOf(result.getDetailCode()));
            params.put("error_msg", result.getMsg());
            PayTracker.trackPayFailure(payInfo, params);
        } catch (JSONException e) {
            Timber.tag(TAG).e(e.getLocalizedMessage());
        }

    }

    /**
     * Marks the point where the store payment begins, keyed by the order id that the server
     * assigned.
     */
    private void reportPayOrder(RocketPayInfo payInfo, I18nPayInfo i18nPayInfo) {
        try {
            JSONObject params = new JSONObject();
            params.put("amount", payInfo.getAmount());
            params.put("order_id", i18nPayInfo.getOrderId());
            PayTracker.trackChannelPayStart(payInfo, params);
        } catch (JSONException e) {
            Timber.tag(TAG).e(e.getLocalizedMessage());
        }

    }

    private void reportPaySuccess(I18nPayInfo info, ProductInfo productInfo, RocketPayInfo payInfo) {
        //order_id, amount, pay_type, real_pay_amount, real_pay_currency
        try {
            JSONObject params = new JSONObject();
            params.put("order_id", info.getOrderId());
            params.put("amount", payInfo.getAmount());
            params.put("pay_type", "google_play");
            // Without cached store details, the real amount is reported as 0 and the currency as
            // an empty string.
            params.put("real_pay_amount", productInfo == null ? 0L : (productInfo.getPriceAmountMicros() / 10000));
            params.put("real_pay_currency", productInfo == null ? "" : productInfo.getCurrency());
            PayTracker.trackPaySuccess(payInfo, params);
        } catch (JSONException e) {
            Timber.tag(TAG).e(e.getLocalizedMessage());
        }
    }

    /**
     * Passes a product query straight to the store and does not touch productInfoMap. A success
     * with no list is turned into onFailed(-1, ...), and a null callback only logs.
     */
    public void queryProductDetails(final List<String> productIds, final IQueryProductsCallback callback) {
        Timber.tag(TAG).i("queryProductDetails, productIds: %s", productIds);
        IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
        payService.queryProductDetails(productIds, new ICallback<ProductList>() {
            @Override
            public void onSuccess(@Nullable ProductList productList) {
                if (callback == null) {
                    Timber.tag(TAG).i("queryProductDetails success, but callback is null");
                    return;
                }
                if (productList != null && productList.getProductInfoList() != null) {
                    Timber.tag(TAG).i("queryProductDetails success");
                    List<RocketProductInfo> rocketProductInfoList = transform(productList.getProductInfoList());
                    callback.onSuccess(rocketProductInfoList);
                } else {
                    callback.onFailed(-1, "success, but ProductList is null");
                }
            }

            @Override
            public void onFailed(@Nullable ProductList productList) {
                if (callback == null) {
                    Timber.tag(TAG).i("queryProductDetails failed, but callback is null");
                    return;
                }
                if (productList != null) {
                    Timber.tag(TAG).i("queryProductDetails failed, errorCode: %d, errorMsg:%s", productList.getCode(), productList.getMessage());
                    callback.onFailed(productList.getCode(), productList.getMessage());
                } else {
                    callback.onFailed(-1, "failed, and ProductList is null");
                }
            }
        });
    }


    /**
     * Handles the server's answer for one order and carries that order's record and pay info.
     * startPay, clearRequest and notifyFailed are the hooks that PreregisterCallback overrides to
     * route the preregister flow.
     */
    class OrderCallback implements ICallback<OrderResponse> {

        private OrderRecord orderRecord;
        private RocketPayInfo payInfo;

        public OrderCallback(OrderRecord orderRecord, RocketPayInfo payInfo) {
            this.orderRecord = orderRecord;
            this.payInfo = payInfo;
        }

        protected void startPay(RocketPayInfo payInfo, I18nPayInfo i18nPayInfo) {
            payWithI18nInfo(mContext, payInfo, i18nPayInfo);
        }

        /**
         * A null response is treated as failure code -1.
         */
        public void handleOrderSuccess(@Nullable OrderResponse result) {
            if (result == null) {
                handleOrderFailure(new OrderResponse().setCode(-1).setMsg("success, but OrderResponse is null"));
                return;
            }
            I18nPayInfo i18nPayInfo = InfoTransformer.transfrom(result.data, payInfo);
            // A failed conversion or a local block both end as failure code -40001.
            if (i18nPayInfo == null || i18nPayInfo.isLocalSharkBlock()) {
                OrderResponse res = new OrderResponse().setCode(-40001).setMsg("shark local blocking");
                Timber.tag(TAG).e("shark local blocking");
                handleOrderFailure(res);
            } else {
                orderRecord.monitorCreateOrderSuccess();
                reportOrderId(i18nPayInfo);
                // The order's price replaces the requested amount before payment, so later
                // tracking reports the server price.
                payInfo.setAmount(i18nPayInfo.getPrice());
                // startPay must run before clearRequest, because payWithI18nInfo receives mContext
                // here and clearRequest nulls it.
                startPay(payInfo, i18nPayInfo);
            }
            // Runs on both branches. After handleOrderFailure has already cleared the state, this
            // second call writes the same values again.
            clearRequest();
        }

        private void reportOrderId(I18nPayInfo i18nPayInfo) {
            try {
                JSONObject params = new JSONObject();
                params.put("order_id", i18nPayInfo.getOrderId());
                PayTracker.trackCreateOrderSuccess(payInfo, params);
            } catch (JSONException e) {
                Timber.tag(TAG).e(e.getLocalizedMessage());
            }
        }


        /**
         * A null error becomes code -2 with message "Unknown". The caller is notified and the
         * guard is cleared before the failure is tracked.
         */
        public void handleOrderFailure(@Nullable OrderResponse error) {
            int code = error == null ? -2 : error.code;
            String message = error == null ? "Unknown" : error.msg;
            RocketPayResult payResult = RocketPayResult.newRocketErrorPayResult(code, message);
            orderRecord.monitorCreateOrderFail(code, message);
            notifyFailed(payResult);
            clearRequest();
            JSONObject params = new JSONObject();
            try {
                params.put("error_code", String.valueOf(code));
                params.put("error_msg", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PayTracker.trackCreateOrderFailure(payInfo, params);
        }

        // the order is done: a new pay may start
        protected void clearRequest() {
            mContext = null;
            requesting = false;
        }

        protected void notifyFailed(RocketPayResult payResult) {
            if (payCallback != null) {
                payCallback.onFailed(payResult);
            }
        }

        @Override
        public void onFailed(@Nullable OrderResponse error) {
            handleOrderFailure(error);
        }

        @Override
        public void onSuccess(@Nullable OrderResponse result) {
            handleOrderSuccess(result);
        }
    }

    /**
     * Claims preregistration rewards through the same order handling. It sends store work to
     * payPreregisterAwards, reports failures to preregisterCallback, and leaves requesting and
     * mContext unchanged.
     */
    class PreregisterCallback extends OrderCallback {

        public PreregisterCallback(OrderRecord orderRecord, RocketPayInfo payInfo) {
            super(orderRecord, payInfo);
        }

        @Override
        protected void startPay(RocketPayInfo payInfo, I18nPayInfo i18nPayInfo) {
            payPreregisterAwards(payInfo, i18nPayInfo);
        }

        // a preregister order leaves the context and guard of a pending pay alone
        @Override
        protected void clearRequest() {
        }

        @Override
        protected void notifyFailed(RocketPayResult payResult) {
            if (preregisterCallback != null) {
                preregisterCallback.onFailed(payResult);
            }
        }
    }

    /**
     * A null context returns without notifying the listener. Any earlier query is released, and
     * its pending listener gets onFailed(null) before being replaced. Each path nulls
     * goodsCallback after delivering, so the field hands out one result per listener.
     */
    public void queryGoodsWithActivity(Context context, final QueryGoodsParams params, final IPayCallback<RocketGoods> goodsListener) {
        if (context == null) {
            Timber.tag(TAG).w("context = null, ignore queryGoodsWithActivity.");
            return;
        }
        if (goodsQuery != null) {
            goodsQuery.release();
        }
        if (goodsCallback != null) {
            goodsCallback.onFailed(null);
        }
        this.goodsCallback = goodsListener;
        goodsQuery = new GoodsQuery();
        goodsQuery.queryGoods(context, params, null, new ICallback<RocketGoods>() {
            @Override
            public void onSuccess(@Nullable RocketGoods rocketGoods) {
                // A null result, an unsuccessful result or a missing goods list all reach onFailed
                // with the object as received.
                if (rocketGoods == null || !rocketGoods.isSuccess() || rocketGoods.getRocketGoods() == null) {
                    if (goodsCallback != null) {
                        goodsCallback.onFailed(rocketGoods);
                        goodsCallback = null;
                    }
                    return;
                }
                // With currency adaptation, delivery is deferred until GoodsMerger finishes
                // merging.
                if (params.isDoCurrencyAdapt()) {
                    applyCurrencyAdapt(rocketGoods);
                } else {
                    if (goodsCallback != null) {
                        goodsCallback.onSuccess(rocketGoods);
                        goodsCallback = null;
                    }
                }
            }

            @Override
            public void onFailed(@Nullable RocketGoods rocketGoods) {
                if (goodsCallback != null) {
                    goodsCallback.onFailed(rocketGoods);
                    goodsCallback = null;
                }
            }
        });
    }

    /**
     * The listener is called from the merger's completion lambda, which returns null as its
     * required return value and does nothing if the listener was already cleared.
     */
    private void applyCurrencyAdapt(RocketGoods rocketGoods) {
        GoodsMerger.mergeGoods(rocketGoods, () -> {
            if (goodsCallback == null) return null;
            goodsCallback.onSuccess(rocketGoods);
            goodsCallback = null;
            return null;
        });
    }

    /**
     * Asks the store for pending preregistration rewards and sends the listener's result through
     * preregisterCallback. A query failure, or an empty or null list, goes straight to the given
     * listener; the empty case uses code 1001.
     */
    public void receivePreregisterAwards(Context context, RocketPayInfo payInfo, IPayCallback<RocketPayResult> payResultListener) {
        preregisterCallback = payResultListener;
        IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
        payService.queryPreregisterAwards(new PayCallback<List<String>>() {
            @Override
            public void onSuccess(@Nullable List<String> productIds) {
                Timber.tag(TAG).v("query preregister awards, result:%s", productIds);
                if (productIds == null || productIds.isEmpty()) {
                    if (payResultListener != null) {
                        payResultListener.onFailed(RocketPayResult.newChannelErrorPayResult(1001, "dones't have preregister awards."));
                    }
                    return;
                }
                // Only the first reward product id is claimed; any others are left for a later
                // call.
                payInfo.setProductId(productIds.get(0));
                reportPayRequest(payInfo);
                OrderCreator creator = new OrderCreator();
                OrderRequest orderRequest = new OrderRequest("bsdkintl", payInfo);
                ProductInfo productInfo = productInfoMap.get(payInfo.getProductId());
                if (productInfo != null) {
                    Timber.tag(TAG).i("ProductInfo is not null");
                    orderRequest.setRealAmount(productInfo.getPriceAmountMicros() / 10000);
                    orderRequest.setRealCurrency(productInfo.getCurrency());
                }
                OrderRecord orderRecord = new OrderRecord(orderRequest.getProductId(), orderRequest.getSdkOpenId());
                orderRecord.monitorCreateOrderBegin();
                // Uses the application context and a local OrderCreator, so it sets neither
                // requesting nor orderCreator and can run alongside a normal pay.
                creator.createOrder(context.getApplicationContext(), orderRequest, new PreregisterCallback(orderRecord, payInfo));
                Rocket.getInstance().getComponent(ISecureService.class).reportNow("pay");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (payResultListener != null) {
                    RocketPayResult payResult = RocketPayResult.newChannelErrorPayResult(code, msg);
                    payResultListener.onFailed(payResult);
                }
            }
        });

    }

    /**
     * Mirrors payWithI18nInfo for reward claims, with two differences. Every store failure,
     * including a cancel, is recorded as a monitor failure. Success tracking runs even when the
     * result is null.
     */
    private void payPreregisterAwards(RocketPayInfo payInfo, I18nPayInfo i18nPayInfo) {
        if (i18nPayInfo == null) {
            Timber.tag(TAG).d("i18nPayInfo is null, ignore to pay.");
            return;
        }
        reportPayOrder(payInfo, i18nPayInfo);
        mStartTime = SystemClock.uptimeMillis();
        IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
        final GooglePayMonitor googlePayMonitor = new GooglePayMonitor(i18nPayInfo.getProductId(), i18nPayInfo.getOrderId());
        googlePayMonitor.beginMonitorGooglePay();
        ProductInfo productInfo = productInfoMap.get(i18nPayInfo.getProductId());
        payService.receivePreregisterAwards(i18nPayInfo, new ICallback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                payInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
                googlePayMonitor.monitorGooglePaySuccess();
                RocketPayResult payResult = RocketPayResult.newSuccessPayResult();
                if (result != null) {
                    payResult.setGameOrderId(result.getOrderId());
                    payResult.setGameProductId(result.getProductId());
                }
                reportPaySuccess(i18nPayInfo, productInfo, payInfo);
                if (preregisterCallback != null) {
                    preregisterCallback.onSuccess(payResult);
                }
            }

            @Override
            public void onFailed(PayResult result) {
                payInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
                RocketPayResult payResult = RocketPayResult.newChannelErrorPayResult(result.getCode(), result.getMsg());
                payResult.setGameOrderId(result.getOrderId());
                payResult.setGameProductId(result.getProductId());
                reportPayFailure(result, i18nPayInfo, payInfo);
                googlePayMonitor.monitorGooglePayFail(result.getCode(), result.getMsg());
                if (preregisterCallback != null) {
                    preregisterCallback.onFailed(payResult);
                }
            }
        });
    }

    /**
     * 资源释放
     */
    public void release() {
        // Drops every listener, so results from requests still in flight reach no one. It resets
        // requesting so the next pay is accepted and releases the helper objects. productInfoMap
        // keeps its entries.
        mContext = null;
        requesting = false;
        payCallback = null;
        goodsCallback = null;
        preregisterCallback = null;
        if (orderCreator != null) {
            orderCreator.release();
            orderCreator = null;
        }
        if (productFetcher != null) {
            productFetcher.release();
            productFetcher = null;
        }
        if (goodsQuery != null) {
            goodsQuery.release();
            goodsQuery = null;
        }
    }

    /**
     * 注册额外的支付结果回调
     */
    public void registerExtraPayCallback(IPayCallback<RocketPayResult> payResultListener) {
        // The listener is handed to the pay service and no reference is kept here, so release does
        // not remove it. If the service is null, nothing is registered. Null results are ignored.
        IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
        if (payService != null) {
            payService.setExtraPayCallback(new ICallback<PayResult>() {
                @Override
                public void onSuccess(@Nullable PayResult result) {
                    if (payResultListener != null && result != null) {
                        RocketPayResult payResult = RocketPayResult.newSuccessPayResult();
                        payResult.setGameOrderId(result.getOrderId());
                        payResult.setGameProductId(result.getProductId());
                        payResultListener.onSuccess(payResult);
                    }
                }

                @Override
                public void onFailed(@Nullable PayResult result) {
                    if (payResultListener != null && result != null) {
                        RocketPayResult payResult = RocketPayResult.newChannelErrorPayResult(result.getCode(), result.getMsg());
                        payResult.setGameOrderId(result.getOrderId());
                        payResult.setGameProductId(result.getProductId());
                        payResultListener.onFailed(payResult);
                    }
                }
            });
        }
    }

    /**
     * Returns a new empty list for null or empty input and skips null entries, so the output can
     * be shorter than the input.
     */
    private List<RocketProductInfo> transform(List<ProductInfo> productInfoList) {
        if (productInfoList == null || productInfoList.isEmpty())
            return new ArrayList<>();
        List<RocketProductInfo> rocketProductInfoList = new ArrayList<>(productInfoList.size());
        for (ProductInfo productInfo : productInfoList) {
            if (productInfo != null) {
                rocketProductInfoList.add(new RocketProductInfo(productInfo.getProductId(), productInfo.getPrice(),
                        productInfo.getCurrency(), productInfo.getPriceAmountMicros()));
            }
        }
        return rocketProductInfoList;
    }
}
