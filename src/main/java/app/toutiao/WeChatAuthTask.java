/*
 * Runs the server side of a WeChat sign-in by sending the auth code from the WeChat step to the
 * login, bind or profile API of the request this task was built for. Each constructor fills one
 * request slot in AuthTask, and the matching start method returns at once if its slot is empty.
 * Each start method reads the bundle into fields, creates a callback owned by the request and
 * keeps it. The matching cancel method then cancels that callback and clears both the callback and
 * the request. WeChatAuthTaskFactory builds one task per request kind.
 */
package app.toutiao;

import android.os.Bundle;

class WeChatAuthTask extends AuthTask {
	private PassportLoginCallback.LoginCallback loginCallback;
	private BindRequest.BindCallback bindCallback;
	private PlatformProfileBase.ProfileCallback profileCallback;
	private String authCode;
	private String state;
	private String url;
	private String openId;

	WeChatAuthTask(PassportLoginCallback loginRequest) {
		super(loginRequest);
	}

	WeChatAuthTask(BindRequest bindRequest) {
		super(bindRequest);
	}

	WeChatAuthTask(PlatformProfileBase profileRequest) {
		super(profileRequest);
	}

	/**
	 * Missing keys leave the fields null, and authCode goes to the API as read.
	 */
	private void readAuthBundle(Bundle bundle) {
		authCode = bundle.getString("auth_code");
		state = bundle.getString("state");
		url = bundle.getString("url");
		openId = bundle.getString("openId");
	}

	@Override
	void startLogin(Bundle bundle) {
		if (loginRequest == null) {
			return;
		}

		readAuthBundle(bundle);
		loginCallback = loginRequest.new LoginCallback();
		// The platform name is fixed to weixin, and the remaining arguments are 0 and null.
		loginRequest.api.ssoWithAuthCodeLogin(loginRequest.platformAppId,
				"weixin", authCode, 0L, null, loginCallback);
	}

	@Override
	void startBind(Bundle bundle) {
		if (bindRequest == null) {
			return;
		}

		readAuthBundle(bundle);
		bindCallback = bindRequest.new BindCallback();
		bindRequest.api.ssoWithAuthCodeBind(bindRequest.platformAppId,
				"weixin", authCode, 0L, null, bindCallback);
	}

	@Override
	void fetchProfile(Bundle bundle) {
		if (profileRequest == null) {
			return;
		}

		readAuthBundle(bundle);
		profileCallback = profileRequest.new ProfileCallback();
		// Profile lookups pass the request's own platform instead of the fixed weixin name.
		profileRequest.informationApi.getOauthProfileByCode(
				profileRequest.platformAppId, profileRequest.platform, authCode, 0L,
				null, profileCallback);
	}

	@Override
	void cancelLogin() {
		if (loginCallback != null) {
			loginCallback.cancel();
			loginCallback = null;
		}
		// Clearing the request makes a later startLogin on this task return without calling the
		// API.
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

	static class WeChatAuthTaskFactory implements AuthTask.AuthTaskFactory {

		@Override
		public AuthTask createLogin(PassportLoginCallback loginRequest) {
			return new WeChatAuthTask(loginRequest);
		}

		@Override
		public AuthTask createBind(BindRequest bindRequest) {
			return new WeChatAuthTask(bindRequest);
		}

		@Override
		public AuthTask createProfile(PlatformProfileBase profileRequest) {
			return new WeChatAuthTask(profileRequest);
		}
	}
}
