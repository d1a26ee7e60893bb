/*
 * Requests the product list from the game SDK server asynchronously and reports the outcome
 * through one stored callback. The Retrofit instance is built once per fetcher, at construction.
 * fetchProducts stores the callback, and both network handlers read it back only when the call
 * completes, so calling release first drops the result silently. Every failure path calls onFailed
 * with a ProductsResponse: the server's body when there is one, otherwise a new one carrying the
 * HTTP code or -1.
 */
package app.toutiao;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.channel.pay.api.IProductsApi;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;

import timber.log.Timber;

public class ProductFetcher {
    private ICallback<ProductsResponse> callback;
    private IRetrofit retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);

    public void fetchProducts(ICallback<ProductsResponse> callback) {
        // This overwrites any earlier callback, so if a second fetch starts before the first
        // completes, both results go to the newer callback.
        this.callback = callback;
        retrofit.create(IProductsApi.class).fetchProducts(true, "bsdkintl", "android").enqueue(new Callback<ProductsResponse>() {
            public void onResponse(Call<ProductsResponse> call, SsResponse<ProductsResponse> response) {
                ICallback<ProductsResponse> iCallback = ProductFetcher.this.callback;
                if (iCallback == null) {
                    return;
                }
                // Success needs three things: an HTTP success, a body, and the body's own success
                // flag. A 200 response whose body reports failure still goes to onFailed with that
                // body.
                if (!response.isSuccessful() || response.body() == null || !response.body().isSuccess()) {
                    if (response.body() != null) {
                        Timber.tag("{PayService}").d("fetch products failed, errorMessage: %s.", response.body().message);
                        iCallback.onFailed(response.body());
                    } else {
                        ProductsResponse productsResponse = new ProductsResponse();
                        productsResponse.code = response.code();
                        iCallback.onFailed(productsResponse);
                    }
                } else {
                    Timber.tag("{PayService}").d("fetch products succssful.");
                    iCallback.onSuccess(response.body());
                }
            }

            public void onFailure(Call<ProductsResponse> call, Throwable throwable) {
                ICallback<ProductsResponse> iCallback = ProductFetcher.this.callback;
                if (iCallback == null) {
                    return;
                }
                Timber.tag("{PayService}").d("fetch products failed, errorMessage: %s.", throwable.getMessage());
                ProductsResponse productsResponse = new ProductsResponse();
                // -1 marks a transport failure, and the exception message becomes the response
                // message.
                productsResponse.code = -1;
                productsResponse.message = throwable.getMessage();
                iCallback.onFailed(productsResponse);
            }
        });
    }

    public void release() {
        this.callback = null;
    }
}
