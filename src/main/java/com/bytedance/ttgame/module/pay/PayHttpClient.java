/*
 * Implements the payment module's HTTP requester on the framework's retrofit service, offering
 * asynchronous string GET and form POST. Each request builds a fresh retrofit instance whose base
 * URL is the scheme and host of the target URL, then passes the full URL to the IPayNetwork call.
 * Results reach the PayRequestCallback through the retrofit callback: the raw body on success, or
 * a PipoResult describing the failure.
 */
package com.bytedance.ttgame.module.pay;

import android.net.Uri;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.pay.network.IPayNetwork;

import app.toutiao.HttpRequester;
import app.toutiao.PayRequestCallback;
import app.toutiao.PipoResult;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;

import java.util.Collections;
import java.util.Map;

public class PayHttpClient implements HttpRequester {

    interface PayApi {
        @GET
        Call<String> get(@Url String url);

        @FormUrlEncoded
        @POST
        Call<String> post(@Url String url, @FieldMap Map<String, String> convertedMap);
    }

    @Override
    public void get(String url, final PayRequestCallback callback) {
        // A new retrofit instance is created for every request; nothing here is kept between
        // calls.
        IPayNetwork api =
                ModuleManager.INSTANCE
                        .getService(IRetrofitService.class)
                        .createNewRetrofit(buildBaseUrl(url))
                        .create(IPayNetwork.class);
        // The GET sends an empty parameter map, so any query string must already be part of the
        // URL.
        api.doGet(url, Collections.emptyMap())
                .enqueue(
                        new Callback<String>() {
                            @Override
                            public void onResponse(
                                    Call<String> call, SsResponse<String> ssResponse) {
                                // A null callback is allowed; the response is then dropped.
                                if (callback == null) return;
                                // A response that isn't successful, or one with no body, becomes a
                                // failure whose error and detail codes are both the HTTP status,
                                // e.g. a 500 gives codes 500 and 500 with message response fail.
                                if (!ssResponse.isSuccessful() || ssResponse.getBody() == null) {
                                    callback.onFailed(
                                            new PipoResult()
                                                    .withErrorCode(ssResponse.getCode())
                                                    .withDetailErrorCode(ssResponse.getCode())
                                                    .withMessage("response fail"));
                                    return;
                                }
                                callback.onResponse(ssResponse.getBody());
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable e) {
                                // Failures that produced no HTTP response are reported with -1 as
                                // both codes and the exception's localized message.
                                if (callback == null) return;
                                callback.onFailed(
                                        new PipoResult()
                                                .withErrorCode(-1)
                                                .withDetailErrorCode(-1)
                                                .withMessage(e.getLocalizedMessage()));
                            }
                        });
    }

    @Override
    public void post(String url, Map<String, String> params, final PayRequestCallback callback) {
        IPayNetwork api =
                ModuleManager.INSTANCE
                        .getService(IRetrofitService.class)
                        .createNewRetrofit(buildBaseUrl(url))
                        .create(IPayNetwork.class);
        // params are sent as form fields; the success and failure mapping is the same as in get.
        api.doPost(url, params)
                .enqueue(
                        new Callback<String>() {
                            @Override
                            public void onResponse(
                                    Call<String> call, SsResponse<String> ssResponse) {
                                if (callback == null) return;
                                if (!ssResponse.isSuccessful() || ssResponse.getBody() == null) {
                                    callback.onFailed(
                                            new PipoResult()
                                                    .withErrorCode(ssResponse.getCode())
                                                    .withDetailErrorCode(ssResponse.getCode())
                                                    .withMessage("response fail"));
                                    return;
                                }
                                callback.onResponse(ssResponse.getBody());
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable e) {
                                if (callback == null) return;
                                callback.onFailed(
                                        new PipoResult()
                                                .withErrorCode(-1)
                                                .withDetailErrorCode(-1)
                                                .withMessage(e.getLocalizedMessage()));
                            }
                        });
    }

    private String buildBaseUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return scheme + "://" + host;
    }
}
