/*
 * Declares the retrofit GET endpoint that queries purchasable goods, sending the channel id and OS
 * as query parameters and parsing the reply as a ProductsResponse.
 */
package com.bytedance.ttgame.channel.pay.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;

import app.toutiao.ProductsResponse;

public interface IProductsApi {

    @GET("gsdk/payment/query_goods")
    Call<ProductsResponse> fetchProducts(@AddCommonParam boolean addCommon,
                                         @Query("channel_id") String channelId,
                                         @Query("os") String os);
}
