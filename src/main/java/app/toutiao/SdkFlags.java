package app.toutiao;

import com.facebook.FacebookSdk;

/**
 * Facebook SDK 开关，FacebookConfig 初始化时生效
 */
public class SdkFlags {
    public static boolean isAutoInit = true;
    public static boolean isEnableLogAppEvent = true;

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        isEnableLogAppEvent = enabled;
        FacebookSdk.setAutoLogAppEventsEnabled(enabled);
    }
}
