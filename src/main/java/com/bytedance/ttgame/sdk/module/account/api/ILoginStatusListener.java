package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Nullable;

public interface ILoginStatusListener {
    void onLogin(@Nullable Object source, TTUserInfoResult result);
}
