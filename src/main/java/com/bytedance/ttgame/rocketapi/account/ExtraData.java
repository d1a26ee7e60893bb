package com.bytedance.ttgame.rocketapi.account;

import java.util.List;

/**
 * 账号详情，交给游戏
 */
public class ExtraData {
    private long userId;
    private long ttUserId;
    private String token;
    private int userType;
    private String nickname;
    private String avatarUrl;
    private boolean isBound;
    private boolean hasPwd;
    private boolean isVerified;
    private long loginTime;
    private int bindType;
    private int bindStatus;
    private long conflictUserId;
    private List<ExtraBindData> i18nBindData;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setTtUserId(long ttUserId) {
        this.ttUserId = ttUserId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBound(boolean bound) {
        isBound = bound;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setConflictUserId(long conflictUserId) {
        this.conflictUserId = conflictUserId;
    }

    public void setI18nBindData(List<ExtraBindData> i18nBindData) {
        this.i18nBindData = i18nBindData;
    }
}
