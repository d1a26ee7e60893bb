/*
 * Applies the user's policy consent to Facebook SDK auto-initialization. A null value changes
 * nothing. True first turns off automatic app event logging through SdkFlags and then turns
 * auto-init on. False turns auto-init off.
 */
package app.toutiao;

import com.facebook.FacebookSdk;

import timber.log.Timber;

public class FacebookDelayHelper {
    private static final String TAG = "FacebookSdkHelper";

    public static void handleFacebookDelaySettings(Boolean isAcceptPolicy) {
        Timber.tag(TAG).d("handleFacebookDelaySettings -> start handle facebook delay settings");
        if (isAcceptPolicy == null) {
            Timber.tag(TAG).d("handleFacebookDelaySettings -> isAcceptPolicy is null, return");
            return;
        }
        if (isAcceptPolicy) {
            Timber.tag(TAG).d("handleFacebookDelaySettings -> isAcceptPolicy is true, open auto initialize function");
            SdkFlags.setAutoLogAppEventsEnabled(false);
            FacebookSdk.setAutoInitEnabled(true);
        } else {
            Timber.tag(TAG).d("handleFacebookDelaySettings -> isAcceptPolicy is false, close auto initialize function at next launch");
            FacebookSdk.setAutoInitEnabled(false);
        }
    }
}
