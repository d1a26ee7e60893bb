/*
 * Result callback whose two methods are marked for the main thread; the success value may be null.
 */
package com.bytedance.ttgame.module.pay.api;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

public interface PayCallback<T> {

    @MainThread
    void onSuccess(@Nullable T response);

    @MainThread
    void onFailed(int code, String msg);
}
