/*
 * Signs a user in with LINE by launching the LINE SDK's login activity and turning its result into
 * a callback. authorize starts the login intent for a result and returns a LineActivityHandler
 * that holds the callback, and the host activity must pass its onActivityResult to that handler.
 * On success the callback gets a bundle with access_token. A cancel becomes a PlatformError built
 * with true, and any other response code becomes an error carrying the SDK's message.
 */
package app.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

class LineAuthProvider implements LineService {
    private String channelId;

    LineAuthProvider(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Shared by authorize and the handler; results that arrive with any other request code are
     * ignored.
     */
    private static final int REQUEST_CODE = 1;

    @Override
    public PlatformSession authorize(Activity context, final PassportAuthCallbackResult callback) {
        Intent loginIntent = LineLoginApi.getLoginIntent(context, channelId);
        context.startActivityForResult(loginIntent, REQUEST_CODE);
        return new LineActivityHandler(callback);
    }

    static class LineActivityHandler implements PlatformSession {
        PassportAuthCallbackResult callback;

        private LineActivityHandler(PassportAuthCallbackResult callback) {
            this.callback = callback;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // Parsing happens only for this request code, so data from other activities
                    // never reaches the LINE SDK.
                    LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
                        switch (result.getResponseCode()) {
                            case SUCCESS:
                                String token = result.getLineCredential().getAccessToken().getAccessToken();
                                Bundle bundle = new Bundle();
                                bundle.putString("access_token", token);
                                callback.onSuccess(bundle);
                                break;
                            case CANCEL:
                                // CANCEL is reported through the boolean PlatformError constructor
                                // rather than with a message.
                                callback.onError(new PlatformError(true));
                                break;
                            default:
                                callback.onError(new PlatformError(result.getErrorData().getMessage()));
                                break;
                        }
            }
        }
    }

}
