package app.main;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics of the game-facing login calls: duration of successes, code and message of failures, sent to the SDK's
 * event log.
 */
public class LoginStats {

    public static void reportLoginSuccess(long duration) {
        send("gsdk_login_stats", "result", 0, "duration", duration);
    }

    public static void reportLoginFailure(int code, String message, long duration) {
        send("gsdk_login_stats", "result", 1, "error_code", code, "error_msg", message, "duration", duration);
    }

    public static void reportAutoLoginFailure(String loginWay, int code, String message, String detail) {
        send("gsdk_auto_login_stats", "login_way", loginWay, "error_code", code, "error_msg", message, "detail", detail);
    }

    public static void reportLoginWay(String loginWay, int result) {
        send("gsdk_login_way", "login_way", loginWay, "result", result);
    }

    static void send(String event, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        SdkCoreData.getInstance().sendLog(event, params);
    }
}
