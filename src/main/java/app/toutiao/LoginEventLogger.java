package app.toutiao;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Analytics events of the login, bind and age-gate screens. Every event is a name and a flat JSON object of
 * parameters, handed to the SDK's event log.
 */
public class LoginEventLogger {
    private static final String TAG = "LoginEventLogger";

    public static void sendLogin(String loginWay, int isAuto, String source, boolean isFirst, String page, String loginType) {
        send("gsdk_login", "login_way", loginWay, "is_auto", isAuto, "source", source, "is_first", isFirst, "page", page, "login_type", loginType);
    }

    public static void sendLoginClick(String loginWay, boolean isHistory, String page) {
        send("gsdk_login_click", "login_way", loginWay, "is_history", isHistory, "page", page);
    }

    public static void sendLoginClick(int userType, boolean isHistory) {
        send("gsdk_login_click", "user_type", userType, "is_history", isHistory);
    }

    public static void sendLoginFail(String loginWay, String gCode, int code, String msg, String detail, String logId, String loginType) {
        send("gsdk_login_fail", "login_way", loginWay, "g_code", gCode, "fail_code", code, "fail_msg", msg, "detail", detail, "log_id", logId, "login_type", loginType);
    }

    public static void sendLoginRes(String code, String msg, String loginWay, String loginType) {
        send("gsdk_login_result", "result", code == null ? "success" : "fail", "fail_code", code, "fail_msg", msg, "login_way", loginWay, "login_type", loginType);
    }

    public static String buildDetailJson(int code, String msg) {
        return buildDetailErrorJson(String.valueOf(code), msg);
    }

    public static String buildDetailErrorJson(String code, String msg) {
        return params("error_code", code, "error_msg", msg).toString();
    }

    public static void sendAuthorizedPassportLoginRes(String code, String msg, long duration) {
        send("gsdk_passport_login_result", "result", code == null ? "success" : "fail", "fail_code", code, "fail_msg", msg, "duration", duration);
    }

    public static void rebindResult(int result, String code, String msg, int type) {
        send("gsdk_guest_bind_result", "result", result, "fail_code", code, "fail_msg", msg, "type", type);
    }

    public static void guestBindShow() {
        send("gsdk_guest_bind_show");
    }

    public static void sendAgeGateIsPassed(boolean passed) {
        send("gsdk_age_gate_is_passed", "is_passed", passed);
    }

    public static void sendAgeGateIsInCD(boolean inCoolingPeriod) {
        send("gsdk_age_gate_is_in_cd", "is_in_cd", inCoolingPeriod);
    }

    public static void sendAgeGateIsRequired(boolean required) {
        send("gsdk_age_gate_is_required", "is_required", required);
    }

    public static void sendAgeGateNotSatisfyDialogQuit() {
        send("gsdk_age_gate_not_satisfy_quit");
    }

    public static void sendAgeGateShowNotSatisfyDialog() {
        send("gsdk_age_gate_not_satisfy_show");
    }

    public static void createQuote() {
        send("gsdk_succession_code_create");
    }

    public static void verifyActivationCodeResult(int result) {
        send("gsdk_activation_code_result", "result", result);
    }

    public static void sendAccountStatus(String status, String accountCount) {
        send("gsdk_account_status", "status", status, "account_count", accountCount);
    }

    public static void sendLoginShow(int hasHistory, String page, String source) {
        send("gsdk_login_show", "has_history", hasHistory, "page", page, "source", source);
    }

    public static void sendLoginShowClose(String reason, String page) {
        send("gsdk_login_show_close", "reason", reason, "page", page);
    }

    public static void sendLoginMoreClick(int page) {
        send("gsdk_login_more_click", "page", page);
    }

    public static void sendGuestContinue(int choice, long userId) {
        send("gsdk_guest_continue", "choice", choice, "user_id", userId);
    }

    public static void startBind(int userType) {
        send("gsdk_bind_start", "bind_type", userType);
    }

    public static void unbindStart(int userType) {
        send("gsdk_unbind_start", "unbind_type", userType);
    }

    public static void startForciblyBind(int userType) {
        send("gsdk_force_bind_start", "bind_type", userType);
    }

    public static void sendBindingManageCardShow() {
        send("gsdk_binding_manage_show");
    }

    public static void sendBindingManageCardClose() {
        send("gsdk_binding_manage_close");
    }

    public static void sendBindingBindClick(boolean isBound, int userType) {
        send("gsdk_binding_bind_click", "is_bound", isBound, "bind_type", userType);
    }

    public static void sendBindingKnownClick(int userType) {
        send("gsdk_binding_known_click", "bind_type", userType);
    }

    public static void sendBindingReserveShow(int userType) {
        send("gsdk_binding_reserve_show", "bind_type", userType);
    }

    public static void sendBindingUnbindConfirmClick(int userType) {
        send("gsdk_binding_unbind_confirm", "bind_type", userType);
    }

    public static void sendBindingUnbindCancelClick(int userType) {
        send("gsdk_binding_unbind_cancel", "bind_type", userType);
    }

    public static void sendBindingUnbindCardShow(int userType) {
        send("gsdk_binding_unbind_show", "bind_type", userType);
    }

    public static void sendBindingConflictConfirmClick(int userType) {
        send("gsdk_binding_conflict_confirm", "bind_type", userType);
    }

    public static void sendBindingConflictCancelClick(int userType) {
        send("gsdk_binding_conflict_cancel", "bind_type", userType);
    }

    public static void sendBindingConflictShow(int userType) {
        send("gsdk_binding_conflict_show", "bind_type", userType);
    }

    public static void sendBindingBindResult(boolean success, int userType, int code, String msg) {
        send("gsdk_binding_bind_result", "result", success, "bind_type", userType, "fail_code", code, "fail_msg", msg);
    }

    public static void sendBindingUnbindResult(boolean success, int userType, int code, String msg) {
        send("gsdk_binding_unbind_result", "result", success, "bind_type", userType, "fail_code", code, "fail_msg", msg);
    }

    static JSONObject params(Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Timber.tag(TAG).w(e);
        }
        return params;
    }

    static void send(String event, Object... keyValues) {
        SdkCoreData.getInstance().sendLog(event, params(keyValues));
    }
}
