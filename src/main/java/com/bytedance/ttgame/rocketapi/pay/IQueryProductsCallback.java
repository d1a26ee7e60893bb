package com.bytedance.ttgame.rocketapi.pay;

import java.util.List;

public interface IQueryProductsCallback {
    void onSuccess(List<RocketProductInfo> productInfoList);

    void onFailed(int code, String message);
}
