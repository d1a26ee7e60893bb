package com.bytedance.ttgame.rocketapi.pay;

/**
 * 游戏发起的支付请求
 */
public class RocketPayInfo {
    private String productId;
    private int amount;
    /** 支付耗时，毫秒 */
    private int duration;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
