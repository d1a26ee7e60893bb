package app.toutiao;

/**
 * 一键授权登录 / 强制绑定登录任务的基类：平台授权失败转成任务的失败结果
 */
public abstract class LoginTaskBase {

    protected void handleAuthError(PlatformError error) {
        AuthTracker.onPlatformAuthEvent(null, 0, error.platformErrorCode, error.platformErrorMsg, error.isCancel, null);
    }

    protected Response<AccountInfo> getForceBindErrorResponse(Response<AccountInfo> response, String from) {
        Analytics.onEvent("passport_force_bind_login", null, from, null, null);
        return response;
    }

    protected LoginResponse getLoginErrorResponse(LoginResponse response, String from) {
        Analytics.onEvent("passport_quick_auth_login", null, from, null, null);
        return response;
    }

    protected void onBindError(PlatformError error) {
        onBindError(new Response<AccountInfo>());
    }

    protected void onLoginError(PlatformError error) {
        onLoginError(new LoginResponse());
    }

    protected void onBindSuccess(Response<AccountInfo> response) {
    }

    protected void onBindError(Response<AccountInfo> response) {
    }

    protected void onLoginSuccess(LoginResponse response) {
    }

    protected void onLoginError(LoginResponse response) {
    }
}
