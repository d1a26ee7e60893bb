package app.toutiao;

/**
 * 第三方平台授权结果埋点
 */
public class AuthTracker {

    public static void onPlatformAuthEvent(String platform, int status, String errorCode, String errorMsg, boolean cancel, String from) {
        BaseEvent result = new BaseEvent(status == 1, 0);
        result.errorMsg = cancel ? "cancel" : errorMsg;
        Analytics.onEvent("passport_platform_auth", platform, from, result, null);
    }
}
