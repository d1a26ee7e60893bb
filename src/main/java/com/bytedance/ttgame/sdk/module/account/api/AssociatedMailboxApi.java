/*
 * Declares two email endpoints, one that sends a verification code and one that binds the email.
 * Both post a map as form fields and return LiveData of ApiResponse wrapping UserInfoResponse.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

/**
 * The parameter map is typed String to String, so the caller must turn any numeric value into text
 * before passing it.
 */
public interface AssociatedMailboxApi {


    /**
     * 发送邮箱验证码
     * */
    @FormUrlEncoded
    @POST("sdk/email/send_code")
    LiveData<ApiResponse<UserInfoResponse>> sendEmailCode(@AddCommonParam boolean needCommon, @FieldMap HashMap<String, String> param);

    /**
     * 进行邮箱绑定操作
     * */
    @FormUrlEncoded
    @POST("sdk/email/bind")
    LiveData<ApiResponse<UserInfoResponse>> bindEmail(@AddCommonParam boolean needCommon, @FieldMap HashMap<String, String> param);

}
