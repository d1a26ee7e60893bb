package app.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collection;

class FacebookAuthProvider implements FacebookService {

	private static final String PLATFORM = "facebook";

	@Override
	public PlatformSession loginWithReadPermissions(Activity context,
			Collection<String> permissions, final PassportAuthCallbackResult callback) {
		return login(context, permissions, callback, false);
	}

	@Override
	public PlatformSession loginWithPublishPermissions(Activity context,
			Collection<String> permissions, final PassportAuthCallbackResult callback) {
		return login(context, permissions, callback, true);
	}

	private PlatformSession login(Activity context,
			Collection<String> permissions, final PassportAuthCallbackResult callback, boolean publish) {
		// A new CallbackManager for each login. Only the returned handler holds it, so the host
		// activity must forward onActivityResult to that handler or no callback below ever fires.
		CallbackManager cbManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(cbManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						String token = loginResult.getAccessToken().getToken();
						String userId = loginResult.getAccessToken().getUserId();
						long expiredAt = loginResult.getAccessToken().getExpires()
								.getTime();

						Bundle bundle = new Bundle();
						bundle.putString("access_token", token);
						bundle.putString("user_id", userId);
						// Despite the key name, this is the absolute expiry time in epoch
						// milliseconds from getExpires().getTime(), not a duration.
						bundle.putLong("expires_in", expiredAt);
						// The event code is 1 on success and 0 on cancel or error. Only cancel
						// passes true.
						AuthTracker.onPlatformAuthEvent(PLATFORM, 1, null, null, false, null);
						callback.onSuccess(bundle);
					}

					@Override
					public void onCancel() {
						// PlatformError(true) marks a user cancellation rather than a failure.
						PlatformError error = new PlatformError(true);
						AuthTracker.onPlatformAuthEvent(PLATFORM, 0, null, null, true, null);
						callback.onError(error);
					}

					@Override
					public void onError(FacebookException exception) {
						PlatformError error = new PlatformError(exception.getMessage());
						AuthTracker.onPlatformAuthEvent(PLATFORM, 0, null, exception.getMessage(), false, null);
						callback.onError(error);
					}

				});

		// Logging out any current token first makes the login below start without a current token.
		if (AccessToken.getCurrentAccessToken() != null) {
			LoginManager.getInstance().logOut();
		}

		if (publish) {
			LoginManager.getInstance()
					.logInWithPublishPermissions(context, permissions);
		} else {
			LoginManager.getInstance().logInWithReadPermissions(context, permissions);
		}

		return new FacebookActivityHandler(cbManager);
	}

	static class FacebookActivityHandler implements PlatformSession {
		private CallbackManager callbackManager;

		private FacebookActivityHandler(CallbackManager callbackManager) {
			this.callbackManager = callbackManager;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

}
