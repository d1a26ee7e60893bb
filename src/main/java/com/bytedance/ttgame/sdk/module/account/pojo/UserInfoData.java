package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 账号信息：服务端返回，并保存为历史账号
 */
@Keep
public class UserInfoData implements Serializable, Cloneable {
    @SerializedName("user_id")
    public long userId;
    @SerializedName("tt_user_id")
    public long ttUserId;
    @SerializedName("token")
    public String token;
    @SerializedName("user_type")
    public int userType;
    @SerializedName("login_way")
    public int loginWay;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("email")
    public String email;
    @SerializedName("aweme_name")
    public String awemeName;
    @SerializedName("toutiao_name")
    public String toutiaoName;
    @SerializedName("sdk_open_id")
    public String sdkOpenId;
    @SerializedName("aweme_sec_platform_uid")
    public String awemeSecPlatformUid;
    @SerializedName("client_uuid")
    public String uuid;
    @SerializedName("is_bound")
    public boolean isBound;
    @SerializedName("has_pwd")
    public boolean hasPwd;
    @SerializedName("is_pay")
    public boolean isPay;
    @SerializedName("is_verified")
    public boolean isVerified;
    @SerializedName("can_bind_visitor")
    public boolean canBindVisitor;
    @SerializedName("is_aweme_new")
    public boolean isAwemeNew;
    @SerializedName("is_toutiao_new")
    public boolean isToutiaoNew;
    @SerializedName("multi_bind_status")
    public boolean multiBindStatus;
    @SerializedName("login_time")
    public long loginTime;
    @SerializedName("is_sc_login")
    public int isScLogin;
    @SerializedName("conflict_user_id")
    public long conflictUserId;
    @SerializedName("connect_infos")
    public List<ConnectInfoData> connect_infos;
    @SerializedName("encrypted")
    public boolean encrypted;

    @Override
    public UserInfoData clone() throws CloneNotSupportedException {
        return (UserInfoData) super.clone();
    }
}
