package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

import com.bytedance.ttgame.sdk.module.account.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 好友链权限查询结果
 */
@Keep
public class ChainPermissionResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    @Keep
    public static class Data {
        @SerializedName("has_permission")
        public boolean hasPermission;
    }
}
