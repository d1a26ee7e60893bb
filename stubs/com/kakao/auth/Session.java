// Stand-in for Kakao SDK v1 (com.kakao.auth.Session). open() starts the Kakao login screen for a result, as the real
// SDK does; handleActivityResult() reads that result: RESULT_OK with the started intent opens the session with the
// intent's access token, RESULT_CANCELED fails it as a cancel, any other result fails it as an error.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.auth.authorization.accesstoken.AccessToken;
import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public static final String ACTION_LOGIN = "com.kakao.talk.intent.action.CAPRI_LOGGED_IN_ACTIVITY";
    public static final String EXTRA_ACCESS_TOKEN = "com.kakao.sdk.talk.token.access_token";
    public static final int REQUEST_CODE = 0xCA0;
    /** The Kakao account that the login screen signs in. */
    public static String userId = "kakao_user";

    static Session current;
    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private AccessToken tokenInfo;

    public static Session getCurrentSession() {
        return current;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return tokenInfo != null;
    }

    public void close() {
        tokenInfo = null;
    }

    public AccessToken getTokenInfo() {
        return tokenInfo;
    }

    public void open(AuthType type, Activity activity) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_ACCESS_TOKEN, "kakaotalk:" + userId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        for (ISessionCallback callback : new ArrayList<>(callbacks)) {
            if (resultCode == Activity.RESULT_OK && token != null) {
                tokenInfo = new AccessToken(token);
                callback.onSessionOpened();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onSessionOpenFailed(new KakaoException("CANCELED_OPERATION"));
            } else {
                callback.onSessionOpenFailed(new KakaoException("AUTHORIZATION_FAILED"));
            }
        }
        return true;
    }
}
