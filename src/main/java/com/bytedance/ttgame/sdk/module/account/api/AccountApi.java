/*
 * Declares the account endpoints: visitor login, several login and auto-login variants, visitor
 * status, code creation, query and change, code login, settings refresh and a friend-chain
 * permission check. Most methods return LiveData of ApiResponse, which callers observe. The NoUi
 * variants and the last two methods return a bare Call, which the caller must enqueue or execute
 * itself. Every method takes a leading boolean that goes to @AddCommonParam. POST methods send
 * their map as form fields, and GET methods send it as query parameters.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import app.toutiao.SettingsResponse;
import app.toutiao.SuccessionCodeResponse;

import java.util.Map;

public interface AccountApi {

    @FormUrlEncoded
    @POST("sdk/account/visitor_login")
    LiveData<ApiResponse<UserInfoResponse>> visitorLogin(@AddCommonParam boolean needCommon, @FieldMap Map<String, Object> param);

    /**
     * secondLoginCn uses the v2 auto-login path and secondLogin uses the unversioned one. loginCn
     * and login split the same way.
     */
    @POST("sdk/account/auto_login_v2")
    @FormUrlEncoded
    LiveData<ApiResponse<UserInfoResponse>> secondLoginCn(@AddCommonParam boolean needCommon, @FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("sdk/account/login_v2")
    LiveData<ApiResponse<UserInfoResponse>> loginCn(@AddCommonParam boolean needCommon, @FieldMap Map<String, Object> param);

    @POST("sdk/account/auto_login")
    @FormUrlEncoded
    LiveData<ApiResponse<UserInfoResponse>> secondLogin(@AddCommonParam boolean needCommon, @FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("sdk/account/login")
    LiveData<ApiResponse<UserInfoResponse>> login(@AddCommonParam boolean needCommon, @FieldMap Map<String, Object> param);

    /**
     * There is no parameter map here, so the flag is the only input the caller controls.
     */
    @GET("sdk/account/visitor_status")
    LiveData<ApiResponse<VisitorStatusResponse>> visitorStatus(@AddCommonParam boolean needCommon);

    /**
     * This path starts with a slash, as do those of queryCode, changeCode and fetchSettings. Under
     * Retrofit URL resolution, such a path resolves against the host root rather than the base
     * URL's path.
     */
    @FormUrlEncoded
    @POST("/sdk/account/create_code")
    LiveData<ApiResponse<SuccessionCodeResponse>> createCode(@AddCommonParam boolean needCommon, @FieldMap Map<String, Object> param);

    /**
     * Unlike createCode and changeCode, this is a GET, so the map goes into the query string and
     * no form encoding applies.
     */
    @GET("/sdk/account/query_code")
    LiveData<ApiResponse<SuccessionCodeResponse>> queryCode(@AddCommonParam boolean needCommon, @QueryMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("/sdk/account/change_code")
    LiveData<ApiResponse<SuccessionCodeResponse>> changeCode(@AddCommonParam boolean needCommon, @FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("sdk/account/code_login")
    LiveData<ApiResponse<UserInfoResponse>> codeLogin(@AddCommonParam boolean needCommon, @FieldMap Map<String, Object> param);

    /**
     * This hits the same endpoint as loginCn but returns a Call instead of LiveData.
     * secondLoginCnNoUi pairs with secondLoginCn in the same way.
     */
    @FormUrlEncoded
    @POST("sdk/account/login_v2")
    Call<UserInfoResponse> loginCnNoUi(@AddCommonParam boolean needCommon, @FieldMap Map<String, Object> param);

    @POST("sdk/account/auto_login_v2")
    @FormUrlEncoded
    Call<UserInfoResponse> secondLoginCnNoUi(@AddCommonParam boolean needCommon, @FieldMap Map<String, Object> param);

    /*
    刷新账号配置接口
     */
    @GET("/service/settings/v3/")
    Call<SettingsResponse> fetchSettings(@AddCommonParam boolean needCommon, @Query("caller_name") String caller_name);

    /*
    判断是否有权校验（校验好友链）
     */
    @GET("relation/auth/permission")
    Call<ChainPermissionResponse> hasFriendChainPermission(@AddCommonParam boolean needCommon, @QueryMap Map<String, Object> param);
}
