// Stand-in for the pay request of ByteDance's pay SDK (not to be had): the order the game server signed, passed on
// unchanged to the pay host.
package app.toutiao;

import java.util.HashMap;
import java.util.Map;

public class PipoPayRequest {
    private String sign;
    private String merchantId;
    private long timestamp;
    private String bizContent;
    private String deviceId;
    private String merchantUserId;
    private boolean subscription;

    public PipoPayRequest setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public PipoPayRequest setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public PipoPayRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public PipoPayRequest setBizContent(String bizContent) {
        this.bizContent = bizContent;
        return this;
    }

    public PipoPayRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public PipoPayRequest setMerchantUserId(String merchantUserId) {
        this.merchantUserId = merchantUserId;
        return this;
    }

    public PipoPayRequest setSubscription(boolean subscription) {
        this.subscription = subscription;
        return this;
    }

    /** The form the pay host receives. */
    public Map<String, String> toForm() {
        Map<String, String> form = new HashMap<>();
        form.put("sign", sign);
        form.put("merchant_id", merchantId);
        form.put("timestamp", String.valueOf(timestamp));
        form.put("biz_content", bizContent);
        form.put("did", deviceId);
        form.put("merchant_user_id", merchantUserId);
        form.put("subscription", String.valueOf(subscription));
        return form;
    }

    @Override
    public String toString() {
        return "{merchantId:" + merchantId + ", timestamp:" + timestamp + ", bizContent:" + bizContent
                + ", deviceId:" + deviceId + ", merchantUserId:" + merchantUserId + ", subscription:" + subscription + "}";
    }
}
