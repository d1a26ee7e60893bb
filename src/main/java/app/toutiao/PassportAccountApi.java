package app.toutiao;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * BdAccountApi / InformationApi 的实现：每个调用是一次 passport 请求，在后台线程执行，结果在主线程回调
 */
class PassportAccountApi implements BdAccountApi, InformationApi {
    private final Context context;

    PassportAccountApi(Context context) {
        this.context = context.getApplicationContext();
    }

    private interface Result<T> {
        T build(PassportResponse response);
    }

    private <T> void call(final PassportRequest request, final ApiCallback<T> callback, final Result<T> result) {
        AccountSdk.execute(() -> {
            PassportResponse response = request.execute();
            T value = result.build(response);
            AccountSdk.post(() -> {
                if (callback instanceof CancelableApiCallback && ((CancelableApiCallback<T>) callback).isCancelled()) {
                    return;
                }
                if (response.success) {
                    callback.onSuccess(value);
                } else {
                    callback.onError(value, response.mError);
                }
            });
        });
    }

    private static <T extends BaseEvent> T event(T event, PassportResponse response) {
        event.fill(response);
        return event;
    }

    private void userCall(PassportRequest request, ApiCallback<ErrorInfo> callback) {
        call(request, callback, response -> {
            ErrorInfo info = event(new ErrorInfo(), response);
            if (response.success && response.data != null) {
                info.userInfo = new PassportUserInfoImpl(response.data);
                saveLogin(true, info.userInfo.getUserId());
            }
            return info;
        });
    }

    private void saveLogin(boolean isLogin, long userId) {
        UserDataEditor editor = BdAccountApiFactory.instance(context);
        editor.setLogin(isLogin);
        editor.setUserId(userId);
        editor.saveData();
    }

    private static PassportRequest.Builder sso(String url, String platformAppId, String platform, String tokenKey,
                                               String token, String secret, long expiresIn, Map<String, String> extra) {
        return new PassportRequest.Builder().url(url)
                .parameter("platform_app_id", platformAppId)
                .parameter("platform", platform)
                .parameter(tokenKey, token)
                .parameter("access_token_secret", secret)
                .parameter("expires_in", String.valueOf(expiresIn))
                .parameters(extra);
    }

    @Override
    public void ssoWithAccessTokenLogin(String platformAppId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback) {
        ssoWithAccessTokenLogin(platformAppId, platform, accessToken, null, expiresIn, extra, callback);
    }

    @Override
    public void ssoWithAccessTokenLogin(String platformAppId, String platform, String accessToken, String secret, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback) {
        userCall(sso(PassportUrls.accountUrls.getSsoLogin(), platformAppId, platform, "access_token", accessToken, secret, expiresIn, extra).post(), callback);
    }

    @Override
    public void ssoWithAuthCodeLogin(String platformAppId, String platform, String authCode, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback) {
        userCall(sso(PassportUrls.accountUrls.getSsoLogin(), platformAppId, platform, "code", authCode, null, expiresIn, extra).post(), callback);
    }

    @Override
    public void ssoWithAccessTokenBind(String platformAppId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback) {
        ssoWithAccessTokenBind(platformAppId, platform, accessToken, null, expiresIn, extra, callback);
    }

    @Override
    public void ssoWithAccessTokenBind(String platformAppId, String platform, String accessToken, String secret, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback) {
        userCall(sso(PassportUrls.accountUrls.getSsoBind(), platformAppId, platform, "access_token", accessToken, secret, expiresIn, extra).post(), callback);
    }

    @Override
    public void ssoWithAuthCodeBind(String platformAppId, String platform, String authCode, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback) {
        userCall(sso(PassportUrls.accountUrls.getSsoBind(), platformAppId, platform, "code", authCode, null, expiresIn, extra).post(), callback);
    }

    @Override
    public void getOauthProfileByAccessToken(String platformAppId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback<ProfileResponse> callback) {
        getOauthProfileByAccessToken(platformAppId, platform, accessToken, null, expiresIn, extra, callback);
    }

    @Override
    public void getOauthProfileByAccessToken(String platformAppId, String platform, String accessToken, String secret, long expiresIn, Map<String, String> extra, ApiCallback<ProfileResponse> callback) {
        call(sso(PassportUrls.accountUrls.getOauthProfile(), platformAppId, platform, "access_token", accessToken, secret, expiresIn, extra).post(),
                callback, response -> {
                    ProfileResponse profile = event(new ProfileResponse(false, 10025), response);
                    profile.profile = response.data;
                    return profile;
                });
    }

    @Override
    public void getOauthProfileByCode(String platformAppId, String platform, String authCode, long expiresIn, Map<String, String> extra, ApiCallback<ProfileResponse> callback) {
        call(sso(PassportUrls.accountUrls.getOauthProfile(), platformAppId, platform, "code", authCode, null, expiresIn, extra).post(),
                callback, response -> {
                    ProfileResponse profile = event(new ProfileResponse(false, 10025), response);
                    profile.profile = response.data;
                    return profile;
                });
    }

    @Override
    public void switchAuth(String userId, SwitchAuthCallback callback) {
        call(new PassportRequest.Builder().url(PassportUrls.accountUrls.getSwitchAuth()).parameter("user_id", userId).post(),
                callback, response -> {
                    if (response.success && response.data != null) {
                        saveLogin(true, response.data.optLong("user_id"));
                    }
                    return event(new SwitchAuthInfo(), response);
                });
    }

    @Override
    public void logout(String scene, Map<String, String> extra, final ResponseCallback<LogoutResponse> callback) {
        call(new PassportRequest.Builder().url(PassportUrls.accountUrls.getLogout()).parameter("logout_from", scene).parameters(extra).post(),
                new ApiCallback<LogoutResponse>() {
                    @Override
                    public void onSuccess(LogoutResponse response) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(LogoutResponse response, int error) {
                        callback.onResponse(response);
                    }
                }, response -> {
                    if (response.success) {
                        TokenManager.saveToken(null);
                        saveLogin(false, 0L);
                    }
                    LogoutResponse logout = new LogoutResponse();
                    logout.success = response.success;
                    return logout;
                });
    }

    @Override
    public void bindVisitorAccount(BindVisitorCallback callback) {
        call(new PassportRequest.Builder().url(PassportUrls.accountUrls.getBindVisitor()).post(),
                callback, response -> event(new BindVisitorResult(), response));
    }

    @Override
    public void checkVisitorUpgrade(Map<String, String> request, ApiCallback<VisitorUpgradeResponse> callback) {
        call(new PassportRequest.Builder().url(PassportUrls.accountUrls.getCheckVisitorUpgrade()).parameters(request).get(),
                callback, response -> {
                    VisitorUpgradeResponse upgrade = new VisitorUpgradeResponse();
                    upgrade.success = response.success;
                    upgrade.errorMsg = response.mErrorMsg;
                    upgrade.isVisitor = response.data != null && response.data.optBoolean("is_visitor");
                    return upgrade;
                });
    }

    @Override
    public void quickAuthlogin(String token, String from, Map<String, String> extra, QuickLoginCallback callback) {
        call(new PassportRequest.Builder().url(PassportUrls.accountUrls.getQuickAuthLogin())
                        .parameter("token", token).parameter("from", from).parameters(extra).post(),
                callback, response -> new LoginResponse());
    }

    @Override
    public void oneForceBindLogin(String token, String from, String profileKey, int mode, ForceBindCallback callback) {
        call(new PassportRequest.Builder().url(PassportUrls.accountUrls.getForceBindLogin())
                        .parameter("token", token).parameter("from", from)
                        .parameter("profile_key", profileKey).parameter("mode", String.valueOf(mode)).post(),
                callback, response -> new Response<AccountInfo>());
    }
}
