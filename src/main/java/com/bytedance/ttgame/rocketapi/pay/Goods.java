package com.bytedance.ttgame.rocketapi.pay;

/**
 * 一个可售商品
 */
public class Goods {
    /** 3 为订阅类商品 */
    private int goodsType;
    private String productId;
    private String currencyType;
    private long price;
    private String priceDesc;

    public int getGoodsType() {
        return goodsType;
    }

    public String getProductId() {
        return productId;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }
}
