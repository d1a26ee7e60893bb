/*
 * Signs a user in through the Kakao SDK and passes the resulting access token to a
 * PassportAuthCallbackResult. The constructor initialises the SDK via KakaoConfigAdapter, but only
 * when no adapter is set yet. authorize detaches any earlier session callback, closes an open
 * session, registers a fresh ISessionCallback and opens the current session. When that session
 * opens, the callback requests token info and reports either a bundle or a PlatformError. The
 * caller must feed the host activity's results to the returned KakaoActivityHandler, and onDestroy
 * detaches the callback and closes the session.
 */
package app.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.AuthService;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.auth.network.response.AccessTokenInfoResponse;
import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

class KakaoAuthProvider implements KakaoService {
    /**
     * Holds the callback attached by the latest authorize call, so it can be removed before the
     * next login and in onDestroy.
     */
    private ISessionCallback sessionCallback;
    private Context mContext;

    KakaoAuthProvider(Context context) {
        this.mContext = context;
        init();
    }

    public void init() {
        // Skips init when an adapter already exists, so creating several providers does not
        // re-initialise the SDK.
        if (KakaoSDK.getAdapter() == null) {
            KakaoSDK.init(new KakaoConfigAdapter(mContext));
        }
    }

    /**
     * Forwards activity results to the current Kakao session so the SDK can complete the login it
     * launched; it does nothing when there is no session.
     */
    static class KakaoActivityHandler implements PlatformSession {
        private KakaoActivityHandler() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (Session.getCurrentSession() != null) {
                Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public PlatformSession authorize(Activity context, final PassportAuthCallbackResult callback) {
        Session session = Session.getCurrentSession();
        if (session != null) {
            // Removing the old callback first stops an earlier login's listener from also firing
            // for this new session.
            if (sessionCallback != null) {
                session.removeCallback(sessionCallback);
                sessionCallback = null;
            }
            // Closing an already open session forces a fresh login instead of reusing the previous
            // one.
            if (session.isOpened()) {
                Session.getCurrentSession().close();
            }
        }

        sessionCallback = new ISessionCallback() {
            @Override
            public void onSessionOpened() {
                final Session session = Session.getCurrentSession();
                if (session != null) {
                    // An opened session alone is not reported as success; the token info request
                    // supplies the expiry, and every failure path from it ends in sendError.
                    AuthService.getInstance().requestAccessTokenInfo(new ApiResponseCallback<AccessTokenInfoResponse>() {

                        @Override
                        public void onSessionClosed(ErrorResult errorResult) {
                            sendError(callback, errorResult);
                        }

                        @Override
                        public void onNotSignedUp() {
                            // A null error result makes sendError report its fixed code -1 error.
                            sendError(callback, null);
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            sendError(callback, errorResult);
                        }

                        @Override
                        public void onSuccess(AccessTokenInfoResponse tokenInfo) {
                            // The token string comes from the session, while expires_in holds
                            // getExpiresInMillis from the token info response.
                            String accessToken = session.getTokenInfo().getAccessToken();
                            long expiredAt = tokenInfo.getExpiresInMillis();
                            Bundle bundle = new Bundle();
                            bundle.putString("access_token", accessToken);
                            bundle.putLong("expires_in", expiredAt);
                            if (callback != null) {
                                callback.onSuccess(bundle);
                            }
                        }

                        @Override
                        public void onFailureForUiThread(ErrorResult errorResult) {
                            sendError(callback, errorResult);
                        }
                    });
                }
            }

            @Override
            public void onSessionOpenFailed(KakaoException exception) {
                if (callback != null) {
                    callback.onError(new PlatformError(exception.getMessage()));
                }
            }
        };
        // With no current session nothing is opened and the callback is never called, yet a
        // handler is still returned.
        if (Session.getCurrentSession() != null) {
            Session.getCurrentSession().addCallback(sessionCallback);
            Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, context);
        }
        return new KakaoActivityHandler();
    }

    /**
     * Turns a Kakao ErrorResult into a PlatformError with its code and message, or code -1 when
     * the result is null; with a null callback the error is dropped.
     */
    private void sendError(PassportAuthCallbackResult callback, ErrorResult errorResult) {
        PlatformError error;
        if (errorResult != null) {
            error = new PlatformError(errorResult.getErrorCode(),
                    errorResult.getErrorMessage());
        } else {
            error = new PlatformError("-1", "not sigin up");
        }
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    public void onDestroy() {
        // Acts only if authorize registered a callback, so calling onDestroy without a login
        // leaves the session untouched.
        if (sessionCallback != null && Session.getCurrentSession() != null) {
            Session.getCurrentSession().removeCallback(sessionCallback);
            Session.getCurrentSession().close();
            sessionCallback = null;
        }
    }
}
