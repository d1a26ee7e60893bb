package com.bytedance.ttgame.module.pay.api;

import java.util.List;

/**
 * 商品详情查询结果
 */
public class ProductList {
    private int code;
    private String message;
    private List<ProductInfo> productInfoList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }
}
