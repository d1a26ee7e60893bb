// Stand-in for Kakao SDK v1 (com.kakao.auth.AuthService): answers the token-info request from the open Session.
package com.kakao.auth;

import com.kakao.auth.network.response.AccessTokenInfoResponse;
import com.kakao.network.ErrorResult;

public class AuthService {
    private static final long EXPIRES_IN_MILLIS = 12 * 60 * 60 * 1000L;
    private static final AuthService INSTANCE = new AuthService();

    public static AuthService getInstance() {
        return INSTANCE;
    }

    public void requestAccessTokenInfo(ApiResponseCallback<AccessTokenInfoResponse> callback) {
        Session session = Session.getCurrentSession();
        if (session == null || !session.isOpened()) {
            callback.onSessionClosed(new ErrorResult(-401, "session is closed"));
            return;
        }
        callback.onSuccess(new AccessTokenInfoResponse(EXPIRES_IN_MILLIS));
    }
}
