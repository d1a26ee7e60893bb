package com.bytedance.ttgame.sdk.module.account.agegate;

import androidx.annotation.Keep;

import com.bytedance.ttgame.sdk.module.account.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 服务端时间（秒），年龄门以服务端时间为准，不用设备时间
 */
@Keep
public class ServerTimestampResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    @Keep
    public static class Data {
        @SerializedName("timestamp")
        public long timestamp;
    }
}
