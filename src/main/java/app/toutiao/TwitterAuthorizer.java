/*
 * Starts the Twitter SDK login flow and turns its outcome into a Bundle or a PlatformError for the
 * passport callback. authorize returns a session wrapping the same TwitterAuthClient, and the host
 * activity has to forward its onActivityResult to that session. The SDK callback below runs only
 * after the client receives that activity result.
 */
package app.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

class TwitterAuthorizer implements TwitterService {

    @Override
    public PlatformSession authorize(Activity activity, final PassportAuthCallbackResult callback) {

        TwitterAuthClient authClient = new TwitterAuthClient();
        authClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                // Token and secret both come from the session's auth token. The user id is stored
                // as a long under the key "id", while the other values are stored as strings.
                TwitterAuthToken authToken = result.data.getAuthToken();
                String token = authToken.token;
                long userId = result.data.getUserId();
                String name = result.data.getUserName();
                String secret = authToken.secret;

                Bundle bundle = new Bundle();
                bundle.putString("auth_token", token);
                bundle.putLong("id", userId);
                bundle.putString("user_name", name);
                bundle.putString("secret", secret);

                callback.onSuccess(bundle);
            }

            @Override
            public void failure(TwitterException exception) {
                // Only the exception's message is carried into the PlatformError.
                callback.onError(new PlatformError(exception.getMessage()));
            }

        });

        return new TwitterResultHandler(authClient);
    }

    static class TwitterResultHandler implements PlatformSession {

        TwitterAuthClient authClient;

        private TwitterResultHandler(TwitterAuthClient authClient) {
            this.authClient = authClient;
        }

        @Override
        public void onActivityResult(int reqCode, int resCode, Intent data) {
            // Results with any other request code are ignored, so unrelated activity results
            // routed to this session never reach the Twitter client.
            if (reqCode == authClient.getRequestCode()) {
                authClient.onActivityResult(reqCode, resCode, data);
            }
        }

    }

}
