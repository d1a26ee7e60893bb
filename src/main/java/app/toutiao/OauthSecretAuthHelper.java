package app.toutiao;

import android.os.Bundle;

class OauthSecretAuthHelper extends AuthTask {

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

    private void readTokens(Bundle data) {
        authToken = data.getString("auth_token");
        id = data.getString("id");
        userName = data.getString("user_name");
        secret = data.getString("secret");
    }

    @Override
    void doLogin(Bundle data) {
        if (loginTask != null) {
            readTokens(data);
            loginCallback = loginTask.new LoginCallback();
            loginTask.accountApi.ssoWithAccessTokenLogin(loginTask.platformAppId,
                    loginTask.platform, authToken, secret, 0L, null, loginCallback);
        }
    }

    @Override
    void doBind(Bundle data) {
        if (bindTask != null) {
            readTokens(data);
            bindCallback = bindTask.new BindCallback();
            bindTask.accountApi.ssoWithAccessTokenBind(bindTask.platformAppId,
                    bindTask.platform, authToken, secret, 0L, null, bindCallback);
        }
    }

    @Override
    void fetchProfile(Bundle data) {
        if (profileTask != null) {
            readTokens(data);
            profileCallback = profileTask.new ProfileCallback();
            profileTask.informationApi.getOauthProfileByAccessToken(profileTask.platformAppId,
                    profileTask.platform, authToken, secret, 0L, null, profileCallback);
        }
    }

    @Override
    void cancelLogin() {
        if (loginCallback != null) {
            loginCallback.cancel();
            loginCallback = null;
        }
        loginTask = null;
    }

    @Override
    void cancelBind() {
        if (bindCallback != null) {
            bindCallback.cancel();
            bindCallback = null;
        }
        bindTask = null;
    }

    @Override
    void cancelProfile() {
        if (profileCallback != null) {
            profileCallback.cancel();
            profileCallback = null;
        }
        profileTask = null;
    }
}
