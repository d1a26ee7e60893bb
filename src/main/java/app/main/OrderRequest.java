package app.main;

import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建订单的请求：游戏的商品与金额、当前用户，及商店里的实际价格与币种
 */
public class OrderRequest {
    private final String channelId;
    private final String productId;
    private final int amount;
    private final String sdkOpenId;
    private long realAmount;
    private String realCurrency;

    public OrderRequest(String channelId, RocketPayInfo payInfo) {
        this.channelId = channelId;
        this.productId = payInfo.getProductId();
        this.amount = payInfo.getAmount();
        this.sdkOpenId = GameSdkConfig.getsUniqueIdLast();
    }

    public void setRealAmount(long realAmount) {
        this.realAmount = realAmount;
    }

    public void setRealCurrency(String realCurrency) {
        this.realCurrency = realCurrency;
    }

    public String getProductId() {
        return productId;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public Map<String, String> toMap() {
        Map<String, String> body = new HashMap<>();
        body.put("channel_id", channelId);
        body.put("product_id", productId);
        body.put("amount", String.valueOf(amount));
        body.put("sdk_open_id", sdkOpenId);
        if (realCurrency != null) {
            body.put("real_amount", String.valueOf(realAmount));
            body.put("real_currency", realCurrency);
        }
        return body;
    }
}
