package app.main;

import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.ss.android.common.applog.AppLog;

/**
 * Brings what is cached about the logged-in user (the analytics user id) in line with GameSdkConfig, after a
 * login, a switch or a logout changed it.
 */
public class LoginStateHelper {
    public static void refresh() {
        AppLog.setUserId(GameSdkConfig.getUserId());
    }
}
