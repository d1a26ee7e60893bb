// Stand-in for Twitter Kit 3.x (com.twitter.sdk.android.core.identity.TwitterAuthClient). authorize() starts the
// Twitter authorize screen for a result, as the real kit does; onActivityResult() reads that result: RESULT_OK with
// the started intent signs the user in with the intent's token and secret, RESULT_CANCELED fails as a cancel, any
// other result fails as an error.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.android.action.AUTHORIZE";
    public static final String EXTRA_TOKEN = "tk";
    public static final String EXTRA_SECRET = "ts";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_SCREEN_NAME = "screen_name";
    private static final int REQUEST_CODE = 140;
    /** The Twitter account that the authorize screen signs in. */
    public static long userId = 14001L;

    private Callback<TwitterSession> callback;

    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        Intent intent = new Intent(ACTION_AUTHORIZE)
                .putExtra(EXTRA_TOKEN, "twitter:" + userId)
                .putExtra(EXTRA_SECRET, "secret-" + userId)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_SCREEN_NAME, "user" + userId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_TOKEN)) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra(EXTRA_TOKEN),
                    data.getStringExtra(EXTRA_SECRET));
            callback.success(new Result<>(new TwitterSession(token, data.getLongExtra(EXTRA_USER_ID, 0L),
                    data.getStringExtra(EXTRA_SCREEN_NAME))));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
        } else {
            callback.failure(new TwitterException("Authorization failed."));
        }
    }
}
