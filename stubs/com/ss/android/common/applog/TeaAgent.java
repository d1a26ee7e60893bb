// Stand-in for ByteDance's analytics SDK (TeaAgent, the facade over AppLog), which has no public artifact.
package com.ss.android.common.applog;

public class TeaAgent {
    public static String getServerDeviceId() {
        return AppLog.serverDeviceId();
    }

    public static String getInstallId() {
        return AppLog.installId();
    }

    public static void setSessionKey(String sessionKey) {
        AppLog.sessionKey(sessionKey);
    }
}
