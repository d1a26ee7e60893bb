package app.toutiao;

import android.os.Bundle;

class SsoTokenAuth extends AuthTask {
    private String accessToken;
    private PassportLoginCallback.LoginCallback loginListener;
    private BindRequest.BindCallback bindListener;
    private PlatformProfileBase.ProfileCallback profileListener;

    SsoTokenAuth(BindRequest bindRequest) {
        super(bindRequest);
    }

    SsoTokenAuth(PassportLoginCallback loginCallback) {
        super(loginCallback);
    }

    SsoTokenAuth(PlatformProfileBase profileBase) {
        super(profileBase);
    }

    private void loadTokenFromBundle(final Bundle extras) {
        accessToken = extras.getString("access_token");
    }

    @Override
    void startLogin(final Bundle extras) {
        if (loginCallback != null) {
            loadTokenFromBundle(extras);
            loginListener = loginCallback.new LoginCallback();
            loginCallback.api.ssoWithAccessTokenLogin(loginCallback.platformAppId,
                    loginCallback.platform, accessToken, 0L,
                    null, loginListener);
        }
    }

    @Override
    void startBind(final Bundle extras) {
        if (bindRequest != null) {
            loadTokenFromBundle(extras);
            bindListener = bindRequest.new BindCallback();
            bindRequest.api.ssoWithAccessTokenBind(bindRequest.platformAppId,
                    bindRequest.platform, accessToken, 0L,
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
                    accessToken, 0L,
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

    static class SsoTokenAuthFactory implements AuthTask.AuthTaskFactory {
        @Override
        public AuthTask createLogin(PassportLoginCallback loginCallback) {
            return new SsoTokenAuth(loginCallback);
        }

        @Override
        public AuthTask createBind(BindRequest bindRequest) {
            return new SsoTokenAuth(bindRequest);
        }

        @Override
        public AuthTask createProfile(PlatformProfileBase profileBase) {
            return new SsoTokenAuth(profileBase);
        }
    }
}
