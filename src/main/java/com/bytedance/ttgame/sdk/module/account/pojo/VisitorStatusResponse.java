package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VisitorStatusResponse extends BaseResponse {
    @SerializedName("data")
    public VisitorStatusInfo data;
}
