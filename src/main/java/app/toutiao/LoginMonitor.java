package app.toutiao;

import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

/**
 * Performance and failure monitor of login, bind, succession code and friend-chain calls. Each report is an event
 * name, a status (0 success, 1 failure), a duration where one was measured, and extra parameters.
 */
public class LoginMonitor {
    public static void checkOpenFriendChainSuccess(long duration, int platformCode, boolean hasPermission) {
        monitor("gsdk_friend_chain_permission", 0, duration, "platform_code", platformCode, "has_permission", hasPermission);
    }

    public static void checkOpenFriendChainFail(int platformCode, int code, String msg) {
        monitor("gsdk_friend_chain_permission", 1, 0, "platform_code", platformCode, "error_code", code, "error_msg", msg);
    }

    public static void lastAccountSuccessMonitor(long userId, String scene, long duration) {
        monitor("gsdk_last_account_login", 0, duration, "user_id", userId, "scene", scene);
    }

    public static void lastAccountFailMonitor(long userId, int code, String msg, String scene) {
        monitor("gsdk_last_account_login", 1, 0, "user_id", userId, "error_code", code, "error_msg", msg, "scene", scene);
    }

    public static void authVisitorBindSuccessMonitor(long userId, String bindWay, long duration) {
        monitor("gsdk_auth_visitor_bind", 0, duration, "user_id", userId, "bind_way", bindWay);
    }

    public static void authVisitorBindFailMonitor(int code, int detailCode, String msg, String bindWay) {
        monitor("gsdk_auth_visitor_bind", 1, 0, "error_code", code, "detail_code", detailCode, "error_msg", msg, "bind_way", bindWay);
    }

    public static void phoneBindVisitorSuccessMonitor(long duration) {
        monitor("gsdk_phone_visitor_bind", 0, duration);
    }

    public static void phoneBindVisitorFailMonitor(int code, int detailCode, String msg) {
        monitor("gsdk_phone_visitor_bind", 1, 0, "error_code", code, "detail_code", detailCode, "error_msg", msg);
    }

    public static void authLoginSuccessMonitor(long userId, String platform, long duration) {
        monitor("gsdk_auth_login", 0, duration, "user_id", userId, "platform", platform);
    }

    public static void authLoginFailMonitor(int code, String errorCode, String msg, String platform, String stage) {
        authLoginFailMonitor(code, errorCode, msg, null, null, platform, stage);
    }

    public static void authLoginFailMonitor(int code, String errorCode, String msg, String detailCode, String detailMsg,
                                            String platform, String stage) {
        monitor("gsdk_auth_login", 1, 0, "error_code", code, "origin_code", errorCode, "error_msg", msg,
                "detail_code", detailCode, "detail_msg", detailMsg, "platform", platform, "stage", stage);
    }

    public static void autoLoginPassportSuccessMonitor(long duration, long userId) {
        monitor("gsdk_auto_login_passport", 0, duration, "user_id", userId);
    }

    public static void autoLoginPassportFailMonitor(int code, String msg, long userId, String stage) {
        monitor("gsdk_auto_login_passport", 1, 0, "error_code", code, "error_msg", msg, "user_id", userId, "stage", stage);
    }

    public static void autoLoginSuccessMonitor(long userId, String platform, long duration) {
        monitor("gsdk_auto_login", 0, duration, "user_id", userId, "platform", platform);
    }

    public static void autoLoginFailMonitor(int code, String msg, long userId, String platform, String stage) {
        monitor("gsdk_auto_login", 1, 0, "error_code", code, "error_msg", msg, "user_id", userId, "platform", platform, "stage", stage);
    }

    public static void visitorLoginSuccessMonitor(long userId, long duration) {
        monitor("gsdk_visitor_login", 0, duration, "user_id", userId);
    }

    public static void visitorLoginFailMonitor(int code, String msg, String stage) {
        monitor("gsdk_visitor_login", 1, 0, "error_code", code, "error_msg", msg, "stage", stage);
    }

    public static void phonePasswordLoginSuccessMonitor(long userId, long duration) {
        monitor("gsdk_phone_password_login", 0, duration, "user_id", userId);
    }

    public static void phonePasswordLoginFailMonitor(int code, String errorCode, String msg, String stage) {
        monitor("gsdk_phone_password_login", 1, 0, "error_code", code, "origin_code", errorCode, "error_msg", msg, "stage", stage);
    }

    public static void phoneCodeLoginSuccessMonitor(long userId, long duration) {
        monitor("gsdk_phone_code_login", 0, duration, "user_id", userId);
    }

    public static void phoneCodeLoginFailMonitor(int code, String errorCode, String msg, String stage) {
        monitor("gsdk_phone_code_login", 1, 0, "error_code", code, "origin_code", errorCode, "error_msg", msg, "stage", stage);
    }

    public static void authBindSuccessMonitor(long userId, String platform, boolean isVisitor, long duration) {
        monitor("gsdk_auth_bind", 0, duration, "user_id", userId, "platform", platform, "is_visitor", isVisitor);
    }

    public static void authBindFailMonitor(int code, String msg, String stage, long userId, String platform, boolean isVisitor) {
        monitor("gsdk_auth_bind", 1, 0, "error_code", code, "error_msg", msg, "stage", stage, "user_id", userId,
                "platform", platform, "is_visitor", isVisitor);
    }

    public static void unBindSuccessMonitor(long userId, String platform, long duration) {
        monitor("gsdk_unbind", 0, duration, "user_id", userId, "platform", platform);
    }

    public static void unBindFailMonitor(int code, String msg, String stage, long userId, String platform) {
        monitor("gsdk_unbind", 1, 0, "error_code", code, "error_msg", msg, "stage", stage, "user_id", userId, "platform", platform);
    }

    public static void successionCodeCreateSuccessMonitor(long duration) {
        monitor("gsdk_succession_code_create", 0, duration);
    }

    public static void successionCodeCreateFailMonitor(int code, String msg) {
        monitor("gsdk_succession_code_create", 1, 0, "error_code", code, "error_msg", msg);
    }

    public static void successionCodeQuerySuccessMonitor(long duration) {
        monitor("gsdk_succession_code_query", 0, duration);
    }

    public static void successionCodeQueryFailMonitor(int code, String msg) {
        monitor("gsdk_succession_code_query", 1, 0, "error_code", code, "error_msg", msg);
    }

    public static void successionCodeChangeSuccessMonitor(long duration) {
        monitor("gsdk_succession_code_change", 0, duration);
    }

    public static void successionCodeChangeFailMonitor(int code, String msg) {
        monitor("gsdk_succession_code_change", 1, 0, "error_code", code, "error_msg", msg);
    }

    public static void successionCodeLoginSuccessMonitor(long userId, long duration) {
        monitor("gsdk_succession_code_login", 0, duration, "user_id", userId);
    }

    public static void successionCodeLoginFailMonitor(int code, String msg) {
        monitor("gsdk_succession_code_login", 1, 0, "error_code", code, "error_msg", msg);
    }

    public static void connectAccountSuccessMonitor(long fromUserId, long toUserId, int userType, long duration) {
        monitor("gsdk_connect_account", 0, duration, "from_user_id", fromUserId, "to_user_id", toUserId, "user_type", userType);
    }

    public static void connectAccountFailMonitor(long fromUserId, long toUserId, int code, String msg, int userType) {
        monitor("gsdk_connect_account", 1, 0, "from_user_id", fromUserId, "to_user_id", toUserId, "error_code", code,
                "error_msg", msg, "user_type", userType);
    }

    static void monitor(String event, int status, long duration, Object... extra) {
        SdkMonitorManager.INSTANCE.monitorEvent(event, LoginEventLogger.params("status", status),
                LoginEventLogger.params("duration", duration), LoginEventLogger.params(extra));
    }
}
