package app.toutiao;

import android.content.Context;
import android.os.Bundle;

/**
 * 平台授权回调：用平台 token 登录 passport；授权或登录失败都转成 onLoginError
 */
public abstract class PassportLoginCallback extends PassportAuthRequest {
    int appAuth;

    public PassportLoginCallback(Context context, String platformAppId, String platformName) {
        super(context, platformAppId, platformName);
    }

    public abstract void onLoginSuccess(ErrorInfo errorInfo);

    public abstract void onLoginError(ErrorInfo errorInfo);

    public void setAppAuth(int appAuth) {
        this.appAuth = appAuth;
    }

    @Override
    void start(AuthTask.AuthTaskFactory factory, Bundle data) {
        factory.createLogin(this).startLogin(data);
    }

    @Override
    public void onError(PlatformError error) {
        onLoginError(ErrorInfo.fromPlatformError(error));
    }

    /**
     * 把 passport 登录结果转交给外层
     */
    public class LoginCallback extends CancelableApiCallback<ErrorInfo> {
        protected LoginCallback() {
        }

        @Override
        public void onSuccess(ErrorInfo response) {
            onLoginSuccess(response);
        }

        @Override
        public void onError(ErrorInfo response, int error) {
            onLoginError(response);
        }
    }
}
