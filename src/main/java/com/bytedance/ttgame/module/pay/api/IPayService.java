/*
 * Service contract for payments: init with a PayConfig, then pay with a PayInfo and receive a
 * PayResult through an ICallback. Only init and pay have to be implemented.
 */
package com.bytedance.ttgame.module.pay.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IService;

import java.util.List;

public interface IPayService extends IService {
    String TAG = "{PayService}";

    void init(Context context, PayConfig config);

    void pay(Context context, PayInfo payInfo, ICallback<PayResult> callback);

    /**
     * The default bodies here and below do nothing and never invoke the callback, so a caller gets
     * no answer unless the implementation overrides the method.
     */
    default void queryProductDetails(List<String> productIds, @Nullable ICallback<ProductList> callback) {

    }

    default void querySubscriptionDetails(List<String> productIds, @Nullable ICallback<ProductList> callback) {

    }

    default void setExtraPayCallback(ICallback<PayResult> callback) {

    }

    //====国际渠道商预约相关接口 start===//
    default void queryPreregisterAwards(PayCallback<List<String>> callback) {

    }

    default void receivePreregisterAwards(I18nPayInfo payInfo, ICallback<PayResult> callback) {

    }
    //====国际渠道商预约相关接口 end===//

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
