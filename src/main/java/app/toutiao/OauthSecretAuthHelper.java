/*
 * Authorization helper for platforms that return an auth token together with a secret. The nested
 * factory builds a new instance for each login, bind or profile task. The matching start method
 * reads the token fields from the platform Bundle and sends the token and secret to the account or
 * information API, using a callback created from the owning request. Each cancel method cancels
 * the stored callback and drops the request reference, so a later start of that kind does nothing
 * because its null check fails.
 */
package app.toutiao;

import android.os.Bundle;

class OauthSecretAuthHelper extends AuthTask {

    /**
     * Each method passes the given task to the constructor for its type, which gives a new helper
     * for each task.
     */
    static class OauthSecretFactory implements AuthTaskFactory {

        @Override
        public AuthTask createLogin(PassportLoginCallback callback) {
            return new OauthSecretAuthHelper(callback);
        }

        @Override
        public AuthTask createBind(BindRequest task) {
            return new OauthSecretAuthHelper(task);
        }

        @Override
        public AuthTask createProfile(PlatformProfileBase task) {
            return new OauthSecretAuthHelper(task);
        }
    }

    private String authToken;
    private String id;
    private String userName;
    private String secret;
    private PassportLoginCallback.LoginCallback loginCallback;
    private BindRequest.BindCallback bindCallback;
    private PlatformProfileBase.ProfileCallback profileCallback;

    OauthSecretAuthHelper(PassportLoginCallback callback) {
        super(callback);
    }

    OauthSecretAuthHelper(BindRequest task) {
        super(task);
    }

    OauthSecretAuthHelper(PlatformProfileBase task) {
        super(task);
    }

    /**
     * A key absent from the Bundle sets its field to null, and that null is passed on as is.
     */
    private void readTokens(Bundle data) {
        authToken = data.getString("auth_token");
        id = data.getString("id");
        userName = data.getString("user_name");
        secret = data.getString("secret");
    }

    @Override
    void startLogin(Bundle data) {
        if (loginRequest != null) {
            readTokens(data);
            loginCallback = loginRequest.new LoginCallback();
            // The 0L expiry and the null argument are fixed values. The callback is an inner
            // instance of loginRequest, so its results go back to that request.
            loginRequest.api.ssoWithAccessTokenLogin(loginRequest.platformAppId,
                    loginRequest.platform, authToken, secret, 0L, null, loginCallback);
        }
    }

    @Override
    void startBind(Bundle data) {
        if (bindRequest != null) {
            readTokens(data);
            bindCallback = bindRequest.new BindCallback();
            bindRequest.api.ssoWithAccessTokenBind(bindRequest.platformAppId,
                    bindRequest.platform, authToken, secret, 0L, null, bindCallback);
        }
    }

    @Override
    void fetchProfile(Bundle data) {
        if (profileRequest != null) {
            readTokens(data);
            profileCallback = profileRequest.new ProfileCallback();
            profileRequest.informationApi.getOauthProfileByAccessToken(profileRequest.platformAppId,
                    profileRequest.platform, authToken, secret, 0L, null, profileCallback);
        }
    }

    @Override
    void cancelLogin() {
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
