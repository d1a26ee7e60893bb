package app.main;

import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.channel.pay.api.IOrderApi;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import timber.log.Timber;

/**
 * 向游戏服务端创建订单（gsdk/v2/payment/create_order），服务端签名后返回支付参数
 */
public class OrderCreator {
    private ICallback<OrderResponse> callback;

    public void createOrder(Context context, OrderRequest request, ICallback<OrderResponse> callback) {
        this.callback = callback;
        IOrderApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(IOrderApi.class);
        api.createOrder(true, request.toMap()).enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, SsResponse<OrderResponse> response) {
                // this call's own callback (the parameter), unless release() has dropped the field since
                ICallback<OrderResponse> localCallback = OrderCreator.this.callback != null ? callback : null;
                if (localCallback == null) {
                    return;
                }
                OrderResponse body = response.body();
                if (!response.isSuccessful() || body == null) {
                    localCallback.onFailed(new OrderResponse().setCode(response.code()).setMsg("create order failed"));
                } else if (body.code != 0) {
                    Timber.tag("{PayService}").d("create order failed, code: %d, msg: %s", body.code, body.msg);
                    localCallback.onFailed(body);
                } else {
                    localCallback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable throwable) {
                ICallback<OrderResponse> localCallback = OrderCreator.this.callback != null ? callback : null;
                if (localCallback != null) {
                    localCallback.onFailed(new OrderResponse().setCode(-1).setMsg(throwable.getMessage()));
                }
            }
        });
    }

    public void release() {
        callback = null;
    }
}
