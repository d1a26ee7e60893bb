/*
 * Declares two raw HTTP calls for pay requests: the caller passes the full URL and a string map,
 * and gets back a not-yet-run Call whose response body is a String.
 */
package com.bytedance.ttgame.module.pay.network;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.Map;

public interface IPayNetwork {
    @FormUrlEncoded
    @POST
    Call<String> doPost(@Url String url, @FieldMap Map<String, String> data);

    @GET
    Call<String> doGet(@Url String url, @QueryMap Map<String, String> query);
}
