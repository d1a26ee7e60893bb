/*
 * Declares the retrofit endpoint that creates a payment order by POSTing a form-encoded field map
 * and parsing the reply as an OrderResponse.
 */
package com.bytedance.ttgame.channel.pay.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

import app.main.OrderResponse;

import java.util.Map;

public interface IOrderApi {

    @FormUrlEncoded
    @POST("gsdk/v2/payment/create_order")
    Call<OrderResponse> createOrder(
        @AddCommonParam boolean addCommon,
        @FieldMap Map<String, String> body
    );
}
