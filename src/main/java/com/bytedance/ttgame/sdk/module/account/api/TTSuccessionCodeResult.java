package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

@Keep
public class TTSuccessionCodeResult {
    public int code;
    public String message;
    public TTSuccessionCodeInfo data;
}
