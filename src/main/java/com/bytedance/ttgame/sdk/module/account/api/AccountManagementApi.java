/*
 * Declares the account-management endpoints: binding, unbinding, phone binding and rebinding,
 * listing logged-in devices and logging a device out. Each method returns LiveData of ApiResponse
 * and takes the leading @AddCommonParam flag. POST calls send the HashMap as form fields, and the
 * device query sends it as query parameters. The maps are typed as HashMap, so callers must pass
 * that concrete class rather than any Map.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import app.toutiao.DeviceInfoResponse;
import app.toutiao.LogoutDeviceResponse;

import java.util.HashMap;

/**
 * bindOrChangeBind posts to do_v3 and bindPhone posts to the unversioned do path. Both return
 * UserInfoResponse, as unBind and RebindPhone do.
 */
public interface AccountManagementApi {
    /**
     * 绑定、修改账号
     */
    @FormUrlEncoded
    @POST("sdk/bind/do_v3")
    LiveData<ApiResponse<UserInfoResponse>> bindOrChangeBind(@AddCommonParam boolean needCommon, @FieldMap HashMap<String, Object> param);
    /**
     * 解绑账号
     */
    @FormUrlEncoded
    @POST("sdk/bind/unbind")
    LiveData<ApiResponse<UserInfoResponse>> unBind(@AddCommonParam boolean needCommon, @FieldMap HashMap<String, Object> param);
     /**
     * 绑定、修改手机号
     */
    @FormUrlEncoded
    @POST("sdk/bind/do")
    LiveData<ApiResponse<UserInfoResponse>> bindPhone(@AddCommonParam boolean needCommon, @FieldMap HashMap<String, Object> param);
    /**
     * 更改已绑定的手机号
     */
    @FormUrlEncoded
    @POST("sdk/mobile/change")
    LiveData<ApiResponse<UserInfoResponse>>  RebindPhone(@AddCommonParam boolean needCommon, @FieldMap HashMap<String, Object> param);

    /**
     * 查看登录设备信息
     */
    @GET("sdk/account/logon_device")
    LiveData<ApiResponse<DeviceInfoResponse>> queryDeviceInfos(@AddCommonParam boolean needCommon, @QueryMap HashMap<String, Object> param);

    /**
     * 登出设备
     */
    @FormUrlEncoded
    @POST("sdk/account/logout_v2")
    LiveData<ApiResponse<LogoutDeviceResponse>>  logoutDevice(@AddCommonParam boolean needCommon, @FieldMap HashMap<String, Object> param);
}
