package app.main;

/**
 * Internal tracking of completed logins, sent to the SDK's event log.
 */
public class LoginTracker {

    public static void trackLogin(long userId, String uniqueId, long duration) {
        LoginStats.send("gsdk_login_track", "user_id", userId, "unique_id", uniqueId, "duration", duration);
    }
}
