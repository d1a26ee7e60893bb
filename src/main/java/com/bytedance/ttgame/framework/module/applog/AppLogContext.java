package com.bytedance.ttgame.framework.module.applog;

import com.ss.android.common.applog.TeaAgent;

/**
 * The SDK's view of the analytics SDK's ids.
 */
public class AppLogContext {
    private static final AppLogContext INSTANCE = new AppLogContext();

    public static AppLogContext getInstance() {
        return INSTANCE;
    }

    public String getServerDeviceId() {
        return TeaAgent.getServerDeviceId();
    }
}
