/*
 * Authorization helper for a platform that returns an openid, an access token and an expires_in
 * string. The nested factory builds a new instance for each login, bind or profile task. Each
 * start method reads the Bundle, converts expires_in to a long and sends the token and expiry to
 * the account or information API, using a callback owned by the request. Each cancel method
 * cancels the stored callback and clears the request, so its null check skips a later start of
 * that kind.
 */
package app.toutiao;

import android.os.Bundle;

class QzoneAuthHelper extends AuthTask {

    static class QzoneFactory implements AuthTaskFactory {

        @Override
        public AuthTask createLogin(PassportLoginCallback callback) {
            return new QzoneAuthHelper(callback);
        }

        @Override
        public AuthTask createBind(BindRequest task) {
            return new QzoneAuthHelper(task);
        }

        @Override
        public AuthTask createProfile(PlatformProfileBase task) {
            return new QzoneAuthHelper(task);
        }
    }

    private String openId;
    private String accessToken;
    private String expiresIn;
    private long expireTime;

    private PassportLoginCallback.LoginCallback loginCallback;
    private BindRequest.BindCallback bindCallback;
    private PlatformProfileBase.ProfileCallback profileCallback;

    QzoneAuthHelper(PassportLoginCallback callback) {
        super(callback);
    }

    QzoneAuthHelper(BindRequest task) {
        super(task);
    }

    QzoneAuthHelper(PlatformProfileBase task) {
        super(task);
    }

    private void readTokens(Bundle data) {
        openId = data.getString("openid");
        accessToken = data.getString("access_token");
        expiresIn = data.getString("expires_in");
        // The second argument, 0L, is the default handed to NumberUtils.parseLong. The API calls
        // receive this parsed expiry, not the raw string.
        expireTime = NumberUtils.parseLong(expiresIn, 0L);
    }

    @Override
    void startLogin(Bundle data) {
        if (loginRequest != null) {
            readTokens(data);
            loginCallback = loginRequest.new LoginCallback();
            // Login sends the fixed platform name "qzone_sns", while bind and profile pass the
            // request's platform field.
            loginRequest.api.ssoWithAccessTokenLogin(loginRequest.platformAppId,
                    "qzone_sns", accessToken, expireTime, null, loginCallback);
        }
    }

    @Override
    void startBind(Bundle data) {
        if (bindRequest != null) {
            readTokens(data);
            bindCallback = bindRequest.new BindCallback();
            bindRequest.api.ssoWithAccessTokenBind(bindRequest.platformAppId,
                    bindRequest.platform, accessToken, expireTime, null, bindCallback);
        }
    }

    @Override
    void fetchProfile(Bundle data) {
        if (profileRequest != null) {
            readTokens(data);
            profileCallback = profileRequest.new ProfileCallback();
            profileRequest.informationApi.getOauthProfileByAccessToken(profileRequest.platformAppId,
                    profileRequest.platform, accessToken, expireTime, null, profileCallback);
        }
    }

    @Override
    void cancelLogin() {
        // Setting the callback to null after cancelling it keeps a second cancelLogin from
        // cancelling it again.
        if (loginCallback != null) {
            loginCallback.cancel();
            loginCallback = null;
        }
        loginRequest = null;
    }

    @Override
    void cancelBind() {
        if (bindCallback != null) {
            bindCallback.cancel();
            bindCallback = null;
        }
        bindRequest = null;
    }

    @Override
    void cancelProfile() {
        if (profileCallback != null) {
            profileCallback.cancel();
            profileCallback = null;
        }
        profileRequest = null;
    }
}
