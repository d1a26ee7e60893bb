/*
 * Starts a platform sign-in, account bind or profile lookup by reading an access token from a
 * Bundle and passing it to a remote API call together with a new callback. Each instance is built,
 * directly or through the nested factory, from one request object, and each start method does
 * nothing while its matching inherited request field is null. The callback a start method creates
 * is kept so the matching cancel method can cancel it. The cancel method then clears the request,
 * so later start calls of that kind do nothing. The expiry argument is always 0L here.
 */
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
        // Bundle.getString returns null for a missing key, and that null token is then passed to
        // the remote call unchanged.
        accessToken = extras.getString("access_token");
    }

    @Override
    void startLogin(final Bundle extras) {
        if (loginRequest != null) {
            loadTokenFromBundle(extras);
            loginListener = loginRequest.new LoginCallback();
            // The expiry is fixed at 0L because this task reads no expiry from the bundle.
            loginRequest.api.ssoWithAccessTokenLogin(loginRequest.platformAppId,
                    loginRequest.platform, accessToken, 0L,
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
    void fetchProfile(final Bundle extras) {
        if (profileRequest != null) {
            loadTokenFromBundle(extras);
            profileListener = profileRequest.new ProfileCallback();
            // Profile lookups go through informationApi rather than api, but take the same
            // arguments as login and bind.
            profileRequest.informationApi.getOauthProfileByAccessToken(
                    profileRequest.platformAppId, profileRequest.platform,
                    accessToken, 0L,
                    null, profileListener);
        }
    }

    @Override
    void cancelLogin() {
        // The listener is null if no login was started or it was already cancelled, so only a live
        // callback is cancelled.
        if (loginListener != null) {
            loginListener.cancel();
            loginListener = null;
        }
        // Clearing the request even when nothing was started makes any later startLogin call a
        // no-op.
        loginRequest = null;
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
        profileRequest = null;
    }

    /**
     * Lets callers create this token-only task for any of the three request kinds, each method
     * wrapping its argument in a new instance.
     */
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
