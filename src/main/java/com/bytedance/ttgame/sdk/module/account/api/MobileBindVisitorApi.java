/*
 * Declares one call that binds a phone number to a visitor account. It posts form fields and
 * returns LiveData of ApiResponse wrapping UserInfoResponse.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

/**
 * The map values are typed Integer, so only numeric fields can be sent through this call.
 */
public interface MobileBindVisitorApi {

    /**
     * 游客绑定手机号接口
     * */
    @FormUrlEncoded
    @POST("sdk/bind/visitor_bind")
    LiveData<ApiResponse<UserInfoResponse>> bindVisitor(@AddCommonParam boolean needCommon, @FieldMap Map<String, Integer> param);

}
