package app.toutiao;

import java.util.Map;

/**
 * passport 账号接口
 */
public interface BdAccountApi {

    void ssoWithAccessTokenLogin(String platformAppId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback);

    void ssoWithAccessTokenLogin(String platformAppId, String platform, String accessToken, String secret, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback);

    void ssoWithAuthCodeLogin(String platformAppId, String platform, String authCode, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback);

    void ssoWithAccessTokenBind(String platformAppId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback);

    void ssoWithAccessTokenBind(String platformAppId, String platform, String accessToken, String secret, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback);

    void ssoWithAuthCodeBind(String platformAppId, String platform, String authCode, long expiresIn, Map<String, String> extra, ApiCallback<ErrorInfo> callback);

    void switchAuth(String userId, SwitchAuthCallback callback);

    void logout(String scene, Map<String, String> extra, ResponseCallback<LogoutResponse> callback);

    void bindVisitorAccount(BindVisitorCallback callback);

    void checkVisitorUpgrade(Map<String, String> request, ApiCallback<VisitorUpgradeResponse> callback);

    void quickAuthlogin(String token, String from, Map<String, String> extra, QuickLoginCallback callback);

    void oneForceBindLogin(String token, String from, String profileKey, int mode, ForceBindCallback callback);
}
