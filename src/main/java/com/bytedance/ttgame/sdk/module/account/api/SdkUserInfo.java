package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 激活码登录结果，也经 EventBus 交给 TTAccountService
 */
@Keep
public class SdkUserInfo {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    /** 响应头 x-tt-logid */
    @SerializedName("tt_log_id")
    private String ttLogId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTtLogId(String ttLogId) {
        this.ttLogId = ttLogId;
    }
}
