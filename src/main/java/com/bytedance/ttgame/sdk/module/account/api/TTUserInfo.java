package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

import com.bytedance.ttgame.sdk.module.account.pojo.ConnectInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号模块对外的当前登录用户
 */
@Keep
public class TTUserInfo {
    private long userId;
    private String nickname;
    private String avatarUrl;
    private String token;
    private int userType;
    private boolean isBound;
    private long loginTime;
    private String mobile;
    private String email;
    private String toutiaoName;
    private String sdkOpenId;
    private int loginWay;
    private boolean isPay;
    private boolean isVerified;
    private boolean isAwemeNew;
    private boolean isToutiaoNew;
    private boolean canBindVisitor;
    private int bindType;
    private int bindStatus;
    private long conflictUserId;
    private List<TTBindInfo> connect_infos;
    public boolean hasPwd;
    public String awemeName;
    public String awemeSecPlatformUid;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isBound() {
        return isBound;
    }

    public void setBound(boolean bound) {
        isBound = bound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAwemeName() {
        return awemeName;
    }

    public void setAwemeName(String awemeName) {
        this.awemeName = awemeName;
    }

    public String getToutiaoName() {
        return toutiaoName;
    }

    public void setToutiaoName(String toutiaoName) {
        this.toutiaoName = toutiaoName;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public int getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public boolean isAwemeNew() {
        return isAwemeNew;
    }

    public void setAwemeNew(boolean awemeNew) {
        isAwemeNew = awemeNew;
    }

    public boolean isToutiaoNew() {
        return isToutiaoNew;
    }

    public void setToutiaoNew(boolean toutiaoNew) {
        isToutiaoNew = toutiaoNew;
    }

    public boolean isCanBindVisitor() {
        return canBindVisitor;
    }

    public void setCanBindVisitor(boolean canBindVisitor) {
        this.canBindVisitor = canBindVisitor;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public long getConflictUserId() {
        return conflictUserId;
    }

    public void setConflictUserId(long conflictUserId) {
        this.conflictUserId = conflictUserId;
    }

    public List<TTBindInfo> getConnect_infos() {
        return connect_infos;
    }

    /**
     * 保存的账号里的关联账号转为对外的绑定信息
     */
    public void setConnectInfos(List<ConnectInfoData> connectInfos) {
        if (connectInfos == null) {
            this.connect_infos = null;
            return;
        }
        List<TTBindInfo> bindInfos = new ArrayList<>(connectInfos.size());
        for (ConnectInfoData data : connectInfos) {
            if (data == null) {
                continue;
            }
            TTBindInfo bindInfo = new TTBindInfo();
            bindInfo.user_type = data.user_type;
            bindInfo.userId = data.puid;
            bindInfo.nickname = data.nickname;
            bindInfo.avatar_url = data.avatar_url;
            bindInfos.add(bindInfo);
        }
        this.connect_infos = bindInfos;
    }
}
