package com.bytedance.ttgame.sdk.module.account.agegate;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;

public interface IAgeGateApi {
    /**
     * 获取服务端时间戳
     */
    @GET("gsdk/age_gate/server_timestamp")
    Call<ServerTimestampResponse> getServerTimestamp();
}
