package com.bytedance.ttgame.sdk.module.account.api;

import org.jetbrains.annotations.NotNull;

public interface IAccountAgeGateCallback {
    /**
     * @param status  弹窗类型
     * @param bySelf  是否处于冷却期
     */
    void onSuccess(long gateTime, int status, int ageLimit, boolean bySelf);

    void onFail(int code, @NotNull String message);
}
