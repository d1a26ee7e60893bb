package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseResponse {
    private static final int SHARK_CHALLENGE_SLIDE = -30001;
    private static final int SHARK_CHALLENGE_VERIFY = -30002;

    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * 风控(shark)拦截，需要先完成验证
     */
    public boolean isSharkProcessingError() {
        return code == SHARK_CHALLENGE_SLIDE || code == SHARK_CHALLENGE_VERIFY;
    }
}
