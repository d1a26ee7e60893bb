package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class TTUserInfoResult {
    public int code;
    public String message;
    public TTUserInfo data;
    @Nullable
    public TTDetailErrorInfo detailErrorInfo;
}
