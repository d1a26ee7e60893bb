/*
 * Declares one GET that switches accounts through a URL given at call time. It sends the map as
 * query parameters along with a header list and an @ExtraInfo object, and yields
 * TTSwitchAccountResponse inside ApiResponse via LiveData.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;

import com.bytedance.retrofit2.client.Header;

import java.util.List;
import java.util.Map;

public interface SwitchAccountApi {


    /**
     * 头条授权切换账号
     * */
    @GET
    LiveData<ApiResponse<TTSwitchAccountResponse>> ttSwitchAccount(
            @AddCommonParam boolean need,
            @Url String url,
            @QueryMap Map<String, String> param,
            @HeaderList List<Header> headers,
            @ExtraInfo Object extraInfo);
}
