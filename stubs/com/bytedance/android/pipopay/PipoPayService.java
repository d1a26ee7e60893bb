// Stand-in for the billing service of ByteDance's pay SDK (not to be had). There is no store app here: the store's
// product details, pre-registration rewards and purchases are kept by the pay host, which this stand-in reaches only
// through the HttpRequester the host app hands it (PayHttpClient); a setting (SERVER_URL_PROPERTY) points the pay host
// at the server stand-in. Every result goes to the PipoPayObserver, as the real SDK's do.
// A purchase ends unpaid (the billing sheet closes: 206) unless a test has called payNextPurchase() first.
package com.bytedance.android.pipopay;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.toutiao.PayRequestCallback;
import app.toutiao.PipoPayConfig;
import app.toutiao.PipoPayInfo;
import app.toutiao.PipoPayRequest;
import app.toutiao.PipoResult;
import app.toutiao.ProductDetail;
import app.toutiao.SubscriptionDetail;

public class PipoPayService {

    interface Reply {
        void onReply(PipoResult result, JSONObject json);
    }

    interface OrderListener {
        void onOrder(PipoResult result, PipoPayInfo order);
    }

    interface PurchaseListener {
        void onPurchased(PipoResult result);
    }

    interface DetailFactory<T> {
        T create(String productId, String price, String currency, long priceAmountMicros);
    }

    interface DetailsListener<T> {
        void onDetails(PipoResult result, List<T> details);
    }

    /**
     * Setting: the base URL of the server stand-in on this machine (e.g. http://127.0.0.1:8080/). It stands for the
     * pay host given at init (pay-default.example or pay-america.example); the same setting places the game's servers.
     */
    public static final String SERVER_URL_PROPERTY = "gsdk.server.url";

    private PipoPayConfig config;
    private boolean userPays;
    private PipoPayInfo unpaidOrder;

    public void initOnApplication(PipoPayConfig config) {
        this.config = config;
        config.getObserver().onInitCallback(new PipoResult(PipoResult.InitCode.INIT_SUCCESS, 0, "init success"));
    }

    /** Test hook: the user completes the next billing sheet. */
    public void payNextPurchase() {
        userPays = true;
    }

    /** Test hook: the user pays, outside a pay call, the last order left unpaid; it ends in onExtraPayCallback. */
    public void payLeftOrder() {
        final PipoPayInfo order = unpaidOrder;
        unpaidOrder = null;
        if (order != null) {
            purchase(order, result -> config.getObserver().onExtraPayCallback(result, order));
        }
    }

    public void newPay(Activity activity, PipoPayRequest request) {
        placeOrder(request, false, (result, order) -> {
            if (result.isSuccess() && userPays) {
                userPays = false;
                purchase(order, paid -> config.getObserver().onPayCallback(paid.withPipoRequest(request), order));
                return;
            }
            if (result.isSuccess()) {
                unpaidOrder = order;
                result = new PipoResult(PipoResult.PayCode.PAY_RESULT_USER_CANCEL, 0, "billing sheet closed unpaid");
            }
            config.getObserver().onPayCallback(result.withPipoRequest(request), order);
        });
    }

    public void acquirePreregisterRewards(PipoPayRequest request) {
        placeOrder(request, true, (result, order) -> {
            if (!result.isSuccess()) {
                config.getObserver().onPreRegisterPayCallback(result.withPipoRequest(request), order);
                return;
            }
            purchase(order, acquired -> config.getObserver().onPreRegisterPayCallback(acquired.withPipoRequest(request), order));
        });
    }

    public void queryProductDetails(List<String> productIds) {
        queryStore("inapp", productIds, ProductDetail::new, config.getObserver()::onQueryCallback);
    }

    public void querySubscriptionDetails(List<String> productIds) {
        queryStore("subs", productIds, SubscriptionDetail::new, config.getObserver()::onQuerySubscriptionCallback);
    }

    public void queryPreregisterRewards() {
        call("pipo/v1/preregister_rewards", null, PipoResult.QueryCode.QUERY_RESULT_GOOGLE_ERROR, (result, json) -> {
            List<String> rewards = new ArrayList<>();
            JSONArray array = json.optJSONArray("rewards");
            for (int i = 0; array != null && i < array.length(); i++) {
                rewards.add(array.optString(i));
            }
            config.getObserver().onQueryPreregisterRewardsCallback(result, rewards);
        });
    }

    /** The pay host checks the server's signature and opens the order; the request goes on unchanged. */
    private void placeOrder(PipoPayRequest request, boolean preregister, OrderListener listener) {
        Map<String, String> form = request.toForm();
        form.put("preregister", String.valueOf(preregister));
        call("pipo/v1/pay", form, PipoResult.PayCode.PAY_RESULT_CREATE_ORDER_ERROR, (result, json) ->
                listener.onOrder(result, new PipoPayInfo(json.optString("product_id", null), json.optString("order_id", null))));
    }

    /** The store's purchase token goes to the pay host, which marks the order paid. */
    private void purchase(PipoPayInfo order, PurchaseListener listener) {
        Map<String, String> form = new HashMap<>();
        form.put("order_id", order.getOrderId());
        form.put("purchase_token", UUID.randomUUID().toString());
        call("pipo/v1/purchase", form, PipoResult.PayCode.PAY_RESULT_UPLOAD_TOKEN_ERROR,
                (result, json) -> listener.onPurchased(result));
    }

    private void call(String path, Map<String, String> form, int errorCode, Reply reply) {
        String url = System.getProperty(SERVER_URL_PROPERTY, "").replaceFirst("/*$", "/") + path;
        PayRequestCallback callback = new PayRequestCallback() {
            @Override
            public void onResponse(String body) {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    json = new JSONObject();
                }
                int code = json.optInt("code", errorCode);
                reply.onReply(new PipoResult(code, code, json.optString("message")), json);
            }

            @Override
            public void onFailed(PipoResult result) {
                reply.onReply(new PipoResult(errorCode, result.getDetailCode(), result.getMessage()), new JSONObject());
            }
        };
        if (form == null) {
            config.getHttpClient().get(url, callback);
        } else {
            config.getHttpClient().post(url, form, callback);
        }
    }

    /** The store's details of the asked products of one type (inapp, subs). */
    private <T> void queryStore(String type, List<String> productIds, DetailFactory<T> factory,
                                DetailsListener<T> listener) {
        call("pipo/v1/products?type=" + type + "&product_ids=" + Uri.encode(TextUtils.join(",", productIds)), null,
                PipoResult.QueryCode.QUERY_RESULT_GOOGLE_ERROR, (result, json) -> {
                    List<T> details = new ArrayList<>();
                    JSONArray products = json.optJSONArray("products");
                    for (int i = 0; products != null && i < products.length(); i++) {
                        JSONObject product = products.optJSONObject(i);
                        details.add(factory.create(product.optString("product_id"), product.optString("price"),
                                product.optString("currency"), product.optLong("price_amount_micros")));
                    }
                    listener.onDetails(result, details);
                });
    }
}
