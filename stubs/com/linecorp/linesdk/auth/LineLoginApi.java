// Stand-in for LINE SDK 4.x (com.linecorp.linesdk.auth.LineLoginApi), not served by any registry. getLoginIntent()
// is the intent of the LINE login screen; the screen hands the same intent back as its result: with the access token
// of the signed-in LINE user when the user agrees, null when the user cancels, without a token when login fails.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    /** The LINE account that the login screen signs in. */
    public static String userId = "line_user";

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(ACTION_LOGIN)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_ACCESS_TOKEN, "line:" + userId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        }
        String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (token == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, new LineApiError("login failed"));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(token)), null);
    }
}
