/*
 * Starts a platform sign-in, account bind or profile lookup by reading an access token, a user id
 * and an expiry from a Bundle. The token and expiry are sent to a remote API call along with a new
 * callback. Each instance is built, directly or through the nested factory, from one request
 * object, and each start method does nothing while its matching inherited request field is null.
 * The callback a start method creates is kept so the matching cancel method can cancel it and then
 * clear the request. After a cancel, later start calls of that kind do nothing.
 */
package app.toutiao;

import android.os.Bundle;

class SsoTokenExpiryAuth extends AuthTask {
    private String accessToken;
    private String userId;
    /**
     * Holds the value read under "expires_in", which is passed as the expiry argument to each
     * remote call.
     */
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

    /**
     * Every start method calls this first, so the fields always reflect the bundle of the most
     * recent start call.
     */
    private void loadTokenFromBundle(final Bundle extras) {
        accessToken = extras.getString("access_token");
        userId = extras.getString("user_id");
        // Bundle.getLong returns 0 for a missing key, so such a request carries an expiry of 0,
        // the same value the token-only task always sends.
        expiresIn = extras.getLong("expires_in");
    }

    @Override
    void startLogin(final Bundle extras) {
        if (loginRequest != null) {
            loadTokenFromBundle(extras);
            loginListener = loginRequest.new LoginCallback();
            // The listener is stored before the call is made so cancelLogin can reach it while the
            // request is in flight.
            loginRequest.api.ssoWithAccessTokenLogin(loginRequest.platformAppId,
                    loginRequest.platform, accessToken, expiresIn,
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
    void fetchProfile(final Bundle extras) {
        if (profileRequest != null) {
            loadTokenFromBundle(extras);
            profileListener = profileRequest.new ProfileCallback();
            profileRequest.informationApi.getOauthProfileByAccessToken(
                    profileRequest.platformAppId, profileRequest.platform,
                    accessToken, expiresIn,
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
     * Lets callers create this expiry-aware task for any of the three request kinds, each method
     * wrapping its argument in a new instance.
     */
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
