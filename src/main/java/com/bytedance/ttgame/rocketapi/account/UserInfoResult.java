package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.sdk.module.account.api.TTDetailErrorInfo;

public class UserInfoResult {
    public int code;
    public String message;
    public UserInfo data;
    public TTDetailErrorInfo detailErrorInfo = new TTDetailErrorInfo(0, "", 0, "");
}
