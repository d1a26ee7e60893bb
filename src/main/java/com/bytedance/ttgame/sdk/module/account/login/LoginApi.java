/*
 * Declares one form POST to the gsdk login endpoint, which returns a Call of SdkUserInfo that the
 * caller must run.
 */
package com.bytedance.ttgame.sdk.module.account.login;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.sdk.module.account.api.SdkUserInfo;

import java.util.Map;

public interface LoginApi {
    /**
     * The path begins with gsdk rather than the sdk prefix used by the account interfaces.
     */
    @FormUrlEncoded
    @POST("gsdk/account/login")
    Call<SdkUserInfo> login(@AddCommonParam boolean commonParam, @FieldMap Map<String,Object> choseUserParam);

}
