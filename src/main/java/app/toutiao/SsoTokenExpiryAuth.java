package app.toutiao;

import android.os.Bundle;

class SsoTokenExpiryAuth extends AuthTask {
    private String accessToken;
    private String userId;
    private long expiresIn;
    private PassportLoginCallback.LoginCallback loginListener;
    private BindRequest.BindCallback bindListener;
    private PlatformProfileBase.ProfileCallback profileListener;

    SsoTokenExpiryAuth(BindRequest bindRequest) {
        super(bindRequest);
    }

    SsoTokenExpiryAuth(PassportLoginCallback loginCallback) {
        super(loginCallback);
    }

    SsoTokenExpiryAuth(PlatformProfileBase profileBase) {
        super(profileBase);
    }

    private void loadTokenFromBundle(final Bundle extras) {
        accessToken = extras.getString("access_token");
        userId = extras.getString("user_id");
        expiresIn = extras.getLong("expires_in");
    }

    @Override
    void startLogin(final Bundle extras) {
        if (loginCallback != null) {
            loadTokenFromBundle(extras);
            loginListener = loginCallback.new LoginCallback();
            loginCallback.api.ssoWithAccessTokenLogin(loginCallback.platformAppId,
                    loginCallback.platform, accessToken, expiresIn,
                    null, loginListener);
        }
    }

    @Override
    void startBind(final Bundle extras) {
        if (bindRequest != null) {
            loadTokenFromBundle(extras);
            bindListener = bindRequest.new BindCallback();
            bindRequest.api.ssoWithAccessTokenBind(bindRequest.platformAppId,
                    bindRequest.platform, accessToken, expiresIn,
                    null, bindListener);
        }
    }

    @Override
    void startProfile(final Bundle extras) {
        if (profileBase != null) {
            loadTokenFromBundle(extras);
            profileListener = profileBase.new ProfileCallback();
            profileBase.informationApi.getOauthProfileByAccessToken(
                    profileBase.platformAppId, profileBase.platform,
                    accessToken, expiresIn,
                    null, profileListener);
        }
    }

    @Override
    void cancelLogin() {
        if (loginListener != null) {
            loginListener.cancel();
            loginListener = null;
        }
        loginCallback = null;
    }

    @Override
    void cancelBind() {
        if (bindListener != null) {
            bindListener.cancel();
            bindListener = null;
        }
        bindRequest = null;
    }

    @Override
    void cancelProfile() {
        if (profileListener != null) {
            profileListener.cancel();
            profileListener = null;
        }
        profileBase = null;
    }

    static class SsoTokenExpiryAuthFactory implements AuthTask.AuthTaskFactory {
        @Override
        public AuthTask createLogin(PassportLoginCallback loginCallback) {
            return new SsoTokenExpiryAuth(loginCallback);
        }

        @Override
        public AuthTask createBind(BindRequest bindRequest) {
            return new SsoTokenExpiryAuth(bindRequest);
        }

        @Override
        public AuthTask createProfile(PlatformProfileBase profileBase) {
            return new SsoTokenExpiryAuth(profileBase);
        }
    }
}
