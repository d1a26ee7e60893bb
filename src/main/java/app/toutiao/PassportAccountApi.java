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

    private interface Parser<T> {
        void parse(JSONObject data, T result);
    }

    private <T extends BaseEvent> void call(final PassportRequest request, final T result,
                                            final ApiCallback<T> callback, final Parser<T> parser) {
        AccountSdk.execute(() -> {
            ApiResponse response = request.execute();
            result.fill(response);
            if (response.success && response.data != null && parser != null) {
                parser.parse(response.data, result);
            }
            AccountSdk.post(() -> {
                if (callback == null || callback.isCancelled()) {
                    return;
                }
                if (result.success) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result, result.error);
                }
            });
        });
    }

    private void userCall(PassportRequest request, ErrorInfo result, ApiCallback<ErrorInfo> callback) {
        call(request, result, callback, (data, info) -> {
            info.userInfo = new PassportUserInfoImpl(data);
            saveLogin(true, info.userInfo.getUserId());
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
        userCall(sso(PassportUrls.accountUrls.getSsoLogin(), platformAppId, platform, "access_token", accessToken, secret, expiresIn, extra).post(),
                new ErrorInfo(), callback);
    }

    @Override
    public void ssoWithAuthCodeLogin(String platformAppId, String platform, String authCode, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback) {
        userCall(sso(PassportUrls.accountUrls.getSsoLogin(), platformAppId, platform, "code", authCode, null, expiresIn, extra).post(),
                new ErrorInfo(), callback);
    }

    @Override
    public void ssoWithAccessTokenBind(String platformAppId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback) {
        ssoWithAccessTokenBind(platformAppId, platform, accessToken, null, expiresIn, extra, callback);
    }

    @Override
    public void ssoWithAccessTokenBind(String platformAppId, String platform, String accessToken, String secret, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback) {
        userCall(sso(PassportUrls.accountUrls.getSsoBind(), platformAppId, platform, "access_token", accessToken, secret, expiresIn, extra).post(),
                new ErrorInfo(), callback);
    }

    @Override
    public void ssoWithAuthCodeBind(String platformAppId, String platform, String authCode, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback) {
        userCall(sso(PassportUrls.accountUrls.getSsoBind(), platformAppId, platform, "code", authCode, null, expiresIn, extra).post(),
                new ErrorInfo(), callback);
    }

    @Override
    public void getOauthProfileByAccessToken(String platformAppId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback<ProfileResponse> callback) {
        getOauthProfileByAccessToken(platformAppId, platform, accessToken, null, expiresIn, extra, callback);
    }

    @Override
    public void getOauthProfileByAccessToken(String platformAppId, String platform, String accessToken, String secret, long expiresIn, Map<String, String> extra, ApiCallback<ProfileResponse> callback) {
        call(sso(PassportUrls.accountUrls.getOauthProfile(), platformAppId, platform, "access_token", accessToken, secret, expiresIn, extra).post(),
                new ProfileResponse(false, 10025), callback, (data, response) -> response.profile = data);
    }

    @Override
    public void getOauthProfileByCode(String platformAppId, String platform, String authCode, long expiresIn, Map<String, String> extra, ApiCallback<ProfileResponse> callback) {
        call(sso(PassportUrls.accountUrls.getOauthProfile(), platformAppId, platform, "code", authCode, null, expiresIn, extra).post(),
                new ProfileResponse(false, 10025), callback, (data, response) -> response.profile = data);
    }

    @Override
    public void switchAuth(String userId, SwitchAuthCallback callback) {
        call(new PassportRequest.Builder().url(PassportUrls.accountUrls.getSwitchAuth()).parameter("user_id", userId).post(),
                new SwitchAuthInfo(), callback, (data, info) -> saveLogin(true, data.optLong("user_id")));
    }

    @Override
    public void logout(String scene, Map<String, String> extra, final ResponseCallback<LogoutResponse> callback) {
        call(new PassportRequest.Builder().url(PassportUrls.accountUrls.getLogout()).parameter("logout_from", scene).parameters(extra).post(),
                new LogoutResponse(), new ApiCallback<LogoutResponse>() {
                    @Override
                    public void onSuccess(LogoutResponse response) {
                        TokenManager.saveToken(null);
                        saveLogin(false, 0L);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(LogoutResponse response, int error) {
                        callback.onResponse(response);
                    }
                }, null);
    }

    @Override
    public void bindVisitorAccount(BindVisitorCallback callback) {
        call(new PassportRequest.Builder().url(PassportUrls.accountUrls.getBindVisitor()).post(),
                new BindVisitorResult(), callback, null);
    }

    @Override
    public void checkVisitorUpgrade(Map<String, String> request, ApiCallback<VisitorUpgradeResponse> callback) {
        call(new PassportRequest.Builder().url(PassportUrls.accountUrls.getCheckVisitorUpgrade()).parameters(request).get(),
                new VisitorUpgradeResponse(), callback, (data, response) -> response.isVisitor = data.optBoolean("is_visitor"));
    }

    @Override
    public void quickAuthlogin(String token, String from, Map<String, String> extra, QuickLoginCallback callback) {
        call(new PassportRequest.Builder().url(PassportUrls.accountUrls.getQuickAuthLogin())
                        .parameter("token", token).parameter("from", from).parameters(extra).post(),
                new LoginResponse(), callback, (data, response) -> {
                    response.userInfo = new PassportUserInfoImpl(data);
                    saveLogin(true, response.userInfo.getUserId());
                });
    }

    @Override
    public void oneForceBindLogin(String token, String from, String profileKey, int mode, ForceBindCallback callback) {
        call(new PassportRequest.Builder().url(PassportUrls.accountUrls.getForceBindLogin())
                        .parameter("token", token).parameter("from", from)
                        .parameter("profile_key", profileKey).parameter("mode", String.valueOf(mode)).post(),
                new Response<AccountInfo>(), callback, (data, response) -> {
                    response.data = new AccountInfo();
                    response.data.userInfo = new PassportUserInfoImpl(data);
                    saveLogin(true, response.data.userInfo.getUserId());
                });
    }
}
