package com.bytedance.ttgame.framework.module.callback;

import androidx.annotation.Nullable;

public interface ICallback<T> {
    void onSuccess(@Nullable T data);

    void onFailed(@Nullable T data);
}
