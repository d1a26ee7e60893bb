/*
 * Carries the fields of one mainland payment order as a Gson-mapped bean whose JSON keys are the
 * snake_case names in each @SerializedName, not the Java field names. Each field has a getter and
 * a setter that returns this, so a caller can fill an order in one chained expression before
 * passing it on as a PayInfo. The one piece of logic, isLocalSharkBlock, reads the device id and
 * SDK open id back out of the exts JSON string. It compares them with the values the running SDK
 * holds for the current device and user.
 */
package com.bytedance.ttgame.module.pay.api;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CnPayInfo extends PayInfo {
    /**
     * 外部订单号 合作方订单号
     */
    @SerializedName("out_order_no")
    private String outOrderNo;

    /**
     * 唯一账户标识
     */
    @SerializedName("uid")
    private String uid;
    /**
     * 商户 id
     */
    @SerializedName("merchant_id")
    private String merchantId;

    /**
     * 应用 id
     */
    @SerializedName("app_id")
    private String appId;
    /**
     * 支付金额
     */
    @SerializedName("total_amount")
    private long totalAmount;

    /**
     * 支持币种
     */
    @SerializedName("currency")
    private String currency;

    /**
     * 标题
     */
    @SerializedName("subject")
    private String subject;
    /**
     * 描述
     */
    @SerializedName("body")
    private String body;
    /**
     * 交易时间
     */
    @SerializedName("trade_time")
    private String tradeTime;
    /**
     * 支付有效时间的截止时间
     */
    @SerializedName("valid_time")
    private String validTime;
    /**
     * 产品码
     */
    @SerializedName("product_code")
    private String productCode;
    /**
     * 商品id
     */
    @SerializedName("product_id")
    private String productId;

    /**
     * 支付渠道相关配置
     */
    @SerializedName("payment_type")
    private String paymentType;
    /**
     * 交易类型
     */
    @SerializedName("trade_type")
    private String tradeType;

    /**
     * 版本号
     */
    @SerializedName("version")
    private String version;

    /**
     * 签名类型
     */
    @SerializedName("sign_type")
    private String signType;

    /**
     * Serialized under the key sign; like signType, it is only stored and returned here, and
     * nothing in this class computes or checks it.
     */
    @SerializedName("sign")
    private String sign;

    /**
     * 通知地址
     */
    @SerializedName("notify_url")
    private String notifyUrl;
    /**
     * 反欺诈参数
     */
    @SerializedName("risk_info")
    private String riskInfo;

    /**
     * 需要透传的扩展参数
     * <device_id, 机器ID>
     * <sdk_open_id, SDK的OpenId>
     */
    @SerializedName("exts")
    private String exts;

    public String getOutOrderNo() {
        return outOrderNo;
    }

    /**
     * Setters return this, so new CnPayInfo().setOutOrderNo(a).setUid(b) builds an order in one
     * expression; none of them validate or trim the value.
     */
    public CnPayInfo setOutOrderNo(final String outOrderNo) {
        this.outOrderNo = outOrderNo;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public CnPayInfo setUid(final String uid) {
        this.uid = uid;
        return this;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public CnPayInfo setMerchantId(final String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public CnPayInfo setAppId(final String appId) {
        this.appId = appId;
        return this;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public CnPayInfo setTotalAmount(final long totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public CnPayInfo setCurrency(final String currency) {
        this.currency = currency;
        return this;
    }

    public String getSubject() {
        return subject;
    }

    public CnPayInfo setSubject(final String subject) {
        this.subject = subject;
        return this;
    }

    public String getBody() {
        return body;
    }

    public CnPayInfo setBody(final String body) {
        this.body = body;
        return this;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public CnPayInfo setTradeTime(final String tradeTime) {
        this.tradeTime = tradeTime;
        return this;
    }

    public String getValidTime() {
        return validTime;
    }

    public CnPayInfo setValidTime(final String validTime) {
        this.validTime = validTime;
        return this;
    }

    public String getProductCode() {
        return productCode;
    }

    public CnPayInfo setProductCode(final String productCode) {
        this.productCode = productCode;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public CnPayInfo setProductId(final String productId) {
        this.productId = productId;
        return this;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public CnPayInfo setPaymentType(final String paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public String getTradeType() {
        return tradeType;
    }

    public CnPayInfo setTradeType(final String tradeType) {
        this.tradeType = tradeType;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public CnPayInfo setVersion(final String version) {
        this.version = version;
        return this;
    }

    public String getSignType() {
        return signType;
    }

    public CnPayInfo setSignType(final String signType) {
        this.signType = signType;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public CnPayInfo setSign(final String sign) {
        this.sign = sign;
        return this;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public CnPayInfo setNotifyUrl(final String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public String getRiskInfo() {
        return riskInfo;
    }

    public CnPayInfo setRiskInfo(final String riskInfo) {
        this.riskInfo = riskInfo;
        return this;
    }

    public String getExts() {
        return exts;
    }

    public CnPayInfo setExts(final String exts) {
        this.exts = exts;
        return this;
    }

    /**
     * Returns false only when exts parses as a JSON object whose sdk_open_id equals
     * GameSdkConfig.getsUniqueIdLast() and whose device_id equals the server device id from
     * AppLogContext, both non-empty. Every other outcome returns true, including empty or
     * malformed exts.
     */
    public boolean isLocalSharkBlock() {
        // Null or empty exts returns true at once, before any parsing is attempted.
        if (TextUtils.isEmpty(this.exts)) {
            return true;
        }
        try {
            JSONObject ext = new JSONObject(this.exts);
            // optString yields an empty string for a missing key, so an absent id falls into the
            // emptiness check below rather than throwing.
            String sdkOpenId = ext.optString("sdk_open_id");
            String deviceId = ext.optString("device_id");

            // Either id being empty is enough to return true; no comparison is made.
            if (TextUtils.isEmpty(sdkOpenId) || TextUtils.isEmpty(deviceId)) {
                return true;
            }

            // Both comparisons must hold, and TextUtils.equals tolerates null, so a null server
            // device id simply fails to match a non-empty deviceId. Example: with exts
            // {"sdk_open_id":"u1","device_id":"d1"}, server device id d1 and unique id u1, this is
            // true and the method returns false. With server device id d2 it is false and the
            // method returns true.
            boolean isSharkInternalPreventId =
                TextUtils.equals(AppLogContext.getInstance().getServerDeviceId(), deviceId)
                    && TextUtils.equals(GameSdkConfig.getsUniqueIdLast(), sdkOpenId);

            return !isSharkInternalPreventId;
        } catch (final JSONException e) {
            // A parse failure is logged under the TTPayDelegate tag together with the raw exts
            // text, then reported as true, so callers never see the exception.
            Timber.tag("TTPayDelegate").e(this.exts + " parse to json error:" + e.getLocalizedMessage());
            return true;
        }
    }
}
