/*
 * Declares one form POST to the bind connect endpoint, which returns a Call of UserInfoResponse
 * for the caller to execute.
 */
package com.bytedance.ttgame.sdk.module.account.login;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

public interface ConnectApi {
    /**
     * All map values are Long, so every field sent is numeric.
     */
    @FormUrlEncoded
    @POST("sdk/bind/connect")
    Call<UserInfoResponse> bindConnect(@AddCommonParam boolean commonParam, @FieldMap Map<String,Long> choseUserParam);
}
