package com.bytedance.ttgame.rocketapi.pay;

import java.util.List;

/**
 * 商品列表查询结果
 */
public class RocketGoods {
    private int code;
    private GoodsList rocketGoods;

    public boolean isSuccess() {
        return code == 0;
    }

    public GoodsList getRocketGoods() {
        return rocketGoods;
    }

    public static class GoodsList {
        private List<Goods> goods;

        public List<Goods> getGoods() {
            return goods;
        }
    }
}
