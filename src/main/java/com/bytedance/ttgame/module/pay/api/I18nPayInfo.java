/*
 * Holds one international payment order as a chained-setter bean, with the order's risk data
 * nested as JSON inside the bizContent string. isSubscription compares goodType with SUBSCRIPTION.
 * isLocalSharkBlock uses that answer to pick which key holds the nested risk object, then compares
 * its uid and did with the SDK's current user and device ids.
 */
package com.bytedance.ttgame.module.pay.api;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class I18nPayInfo extends PayInfo {

    /**
     * The goodType value that makes isSubscription true; any other value, including the default 0,
     * makes it false.
     */
    public static final int SUBSCRIPTION = 3;
    private String sign;
    private String merchantId;
    private long timestamp;
    private String productId;
    private String bizContent;
    private String orderId;
    private int price;
    private int goodType;

    public String getSign() {
        return sign;
    }

    public I18nPayInfo setSign( final String sign) {
        this.sign = sign;
        return this;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public I18nPayInfo setMerchantId( final String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public I18nPayInfo setTimestamp( final long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public I18nPayInfo setProductId( final String productId) {
        this.productId = productId;
        return this;
    }

    public String getBizContent() {
        return bizContent;
    }

    public I18nPayInfo setBizContent( final String bizContent) {
        this.bizContent = bizContent;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public I18nPayInfo setOrderId( final String orderId) {
        this.orderId = orderId;
        return this;
    }

    public int getPrice() {
        return price;
    }

    public I18nPayInfo setPrice( final int price) {
        this.price = price;
        return this;
    }

    public int getGoodType() {
        return goodType;
    }

    public I18nPayInfo setGoodType( final int goodType) {
        this.goodType = goodType;
        return this;
    }

    public boolean isSubscription() {
        return this.goodType == SUBSCRIPTION;
    }

    /**
     * Same contract as CnPayInfo.isLocalSharkBlock: returns false only when uid and did are
     * non-empty and match GameSdkConfig.getsUniqueIdLast() and the server device id. Empty
     * bizContent, bad JSON or missing ids all give true.
     */
    public boolean isLocalSharkBlock() {
        if (TextUtils.isEmpty(this.bizContent)) {
            return true;
        }
        try {
            JSONObject bizContent = new JSONObject(this.bizContent);
            // Subscriptions read the key RiskInfo and everything else reads risk_info. The value
            // is itself a JSON string. If the key is absent, optString returns an empty string,
            // which new JSONObject rejects with a JSONException, so the method ends in the catch
            // and returns true.
            JSONObject riskInfo = new JSONObject(this.isSubscription() ? bizContent.optString("RiskInfo") : bizContent.optString("risk_info"));
            String uid = riskInfo.optString("uid");
            String did = riskInfo.optString("did");

            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(did)) {
                return true;
            }

            boolean isSharkInternalPreventId =
                TextUtils.equals(AppLogContext.getInstance().getServerDeviceId(), did)
                    && TextUtils.equals(GameSdkConfig.getsUniqueIdLast(), uid);

            return !isSharkInternalPreventId;
        } catch (final JSONException e) {
            Timber.tag("TTPayDelegate").e(this.bizContent + " parse to json error:" + e.getLocalizedMessage());
            return true;
        }
    }
}
