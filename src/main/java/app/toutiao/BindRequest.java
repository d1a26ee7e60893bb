package app.toutiao;

import android.content.Context;
import android.os.Bundle;

/**
 * 平台授权回调：把平台账号绑定到当前 passport 用户；授权或绑定失败都转成 onBindError
 */
public abstract class BindRequest extends PassportAuthRequest {

    public BindRequest(Context context, String platformAppId, String platformName) {
        super(context, platformAppId, platformName);
    }

    public abstract void onBindSuccess(ErrorInfo errorInfo);

    public abstract void onBindError(ErrorInfo errorInfo);

    @Override
    void start(AuthTask.AuthTaskFactory factory, Bundle data) {
        factory.createBind(this).startBind(data);
    }

    @Override
    public void onError(PlatformError error) {
        onBindError(ErrorInfo.fromPlatformError(error));
    }

    /**
     * 把 passport 绑定结果转交给外层
     */
    public class BindCallback extends CancelableApiCallback<ErrorInfo> {
        protected BindCallback() {
        }

        @Override
        public void onSuccess(ErrorInfo response) {
            onBindSuccess(response);
        }

        @Override
        public void onError(ErrorInfo response, int error) {
            onBindError(response);
        }
    }
}
