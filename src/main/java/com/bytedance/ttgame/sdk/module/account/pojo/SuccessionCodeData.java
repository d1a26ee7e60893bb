package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SuccessionCodeData {
    @SerializedName("succession_id")
    public String succession_id;
    @SerializedName("succession_code")
    public String succession_code;
}
