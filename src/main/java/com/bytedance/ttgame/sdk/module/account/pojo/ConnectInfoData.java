package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ConnectInfoData implements Serializable {
    @SerializedName("user_type")
    public int user_type;
    @SerializedName("puid")
    public long puid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar_url")
    public String avatar_url;
}
