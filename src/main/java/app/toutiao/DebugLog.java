package app.toutiao;

import android.util.Log;

/**
 * Debug logging of the risk verification; on when the "Turing" log tag is at DEBUG level.
 */
public class DebugLog {
    private static final String TAG = "Turing";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printException(Exception e) {
        Log.w(TAG, e);
    }
}
