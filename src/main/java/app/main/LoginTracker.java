package app.main;

import timber.log.Timber;

/**
 * Internal tracking of completed logins.
 */
public class LoginTracker {

    public static void trackLogin(long userId, String uniqueId, long duration) {
        Timber.tag("LoginTracker").d("login user=%d unique=%s duration=%d", userId, uniqueId, duration);
    }
}
