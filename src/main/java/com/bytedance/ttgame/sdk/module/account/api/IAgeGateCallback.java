package com.bytedance.ttgame.sdk.module.account.api;

public interface IAgeGateCallback {
    void onResult(boolean passed);
}
