package com.bytedance.ttgame.module.pay.api;

/**
 * 商店里一个商品的详情
 */
public class ProductInfo {
    private String productId;
    private String iapId;
    /** 带币种符号的价格文案 */
    private String price;
    private String currency;
    private long priceAmountMicros;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setIapId(String iapId) {
        this.iapId = iapId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }
}
