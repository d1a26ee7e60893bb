package com.bytedance.ttgame.rocketapi.pay;

/**
 * 查询商品的选项
 */
public class QueryGoodsParams {
    /** 是否用商店的价格和币种替换服务端的商品价格 */
    private boolean doCurrencyAdapt;

    public boolean isDoCurrencyAdapt() {
        return doCurrencyAdapt;
    }
}
