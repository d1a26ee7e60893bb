package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 游客是否已绑定其他账号
 */
@Keep
public class VisitorStatusInfo {
    @SerializedName("bind_status")
    public boolean bindStatus;
    @SerializedName("bind_user_id")
    public String bindUserId;
    @SerializedName("bind_type")
    public int bindType;
}
