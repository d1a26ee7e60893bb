/*
 * Declares the single account log-off call. It posts the parameter map as form fields with the
 * @AddCommonParam flag and delivers an ApiResponse of BaseResponse through LiveData for observers.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.BaseResponse;

import java.util.Map;

public interface LogOffApi {

    /**
     * 注销账号
     * */
    @FormUrlEncoded
    @POST("sdk/account/log_off")
    LiveData<ApiResponse<BaseResponse>> logOff(@AddCommonParam boolean needCommon, @FieldMap Map<String, Object> param);

}
