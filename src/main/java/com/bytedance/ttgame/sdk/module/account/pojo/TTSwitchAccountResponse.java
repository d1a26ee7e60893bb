package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;

import com.bytedance.ttgame.sdk.module.account.api.TTDetailErrorInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 切换账号(刷新token)校验结果：成功时 message 为 "success"
 */
@Keep
public class TTSwitchAccountResponse {
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;
    public TTDetailErrorInfo detailErrorInfo;

    @Keep
    public class Data {
        @SerializedName("error_code")
        public int error_code;
        @SerializedName("description")
        public String description;
        @SerializedName("captcha")
        public String captcha;
    }
}
