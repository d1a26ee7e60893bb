package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserInfoResponse extends BaseResponse {
    @SerializedName("data")
    public UserInfoData data;
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("error_msg")
    public String errorMsg;
    @SerializedName("detail_error_code")
    public int detailErrorCode;
    @SerializedName("detail_error_msg")
    public String detailErrorMsg;
}
