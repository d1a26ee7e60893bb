/*
 * Declares two passport requests whose full URL is supplied at call time through @Url: a GET and a
 * form POST. Each returns the raw String body inside a Call that the caller runs.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import com.bytedance.retrofit2.client.Header;

import java.util.List;
import java.util.Map;

public interface AuthorizeApi {

    @GET
    Call<String> ttAccountWithPassportGet(
            @AddCommonParam boolean need, @Url String url,
            @QueryMap Map<String, String> params,
            @HeaderList List<Header> headers,
            @ExtraInfo Object extraInfo
    );

    @FormUrlEncoded
    @POST
    Call<String> ttAccountWithPassportPost(
            @AddCommonParam boolean need, @Url String url,
            @HeaderList List<Header> headers,
            @FieldMap Map<String, String> params
    );
}
