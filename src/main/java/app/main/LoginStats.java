package app.main;

import timber.log.Timber;

/**
 * Statistics of the game-facing login calls: duration of successes, code and message of failures.
 */
public class LoginStats {
    private static final String TAG = "LoginStats";

    public static void reportLoginSuccess(long duration) {
        Timber.tag(TAG).d("login success duration=%d", duration);
    }

    public static void reportLoginFailure(int code, String message, long duration) {
        Timber.tag(TAG).d("login fail code=%d message=%s duration=%d", code, message, duration);
    }

    public static void reportAutoLoginFailure(String loginWay, int code, String message, String detail) {
        Timber.tag(TAG).d("auto login fail way=%s code=%d message=%s detail=%s", loginWay, code, message, detail);
    }

    public static void reportLoginWay(String loginWay, int result) {
        Timber.tag(TAG).d("login way=%s result=%d", loginWay, result);
    }
}
