package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Nullable;

public interface ISwitchCallback<T> {
    void onSuccess(@Nullable T result);

    void onFailed(@Nullable T result);

    /**
     * 切换账号时当前账号已登出
     */
    void onLogout(@Nullable T result);
}
