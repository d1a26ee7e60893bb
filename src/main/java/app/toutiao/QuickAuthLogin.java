/*
 * Turns a finished platform authorization into a one-tap login. onSuccess keeps the access token
 * and network type from the Bundle and calls quickAuthlogin. Its callback passes a success to
 * onLoginSuccess; an error is first wrapped by getLoginErrorResponse with the network type and
 * then passed to onLoginError. The volatile cancel flag makes later authorization callbacks return
 * early, and cancel() also stops a login request that was already sent.
 */
package app.toutiao;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 一键授权登录的抽象任务
 */
public abstract class QuickAuthLogin extends LoginTaskBase implements QuickLoginListener {
    private volatile boolean isCancel;
    private QuickLoginCallback loginCall;
    private String mToken;
    private String mFrom;
    private Context mContext;
    protected BdAccountApi bdAccountApi;

    public QuickAuthLogin(Context application) {
        // getApplicationContext gives the process-wide context, so the task does not keep the
        // caller's own context.
        this.mContext = application.getApplicationContext();
        bdAccountApi = BdAccountApiFactory.createBDAccountApi(mContext);
        this.isCancel = false;
    }

    /**
     * 授权完成, 调用接口进行一键登录
     */
    @Override
    public final void onSuccess(Bundle data) {
        if (isCancel) {
            return;
        }
        // 记录数据
        saveTokens(data);
        loginCall = new QuickLoginCallback() {
            @Override
            public void onError(LoginResponse errorResponse, int requestCode) {
                // mFrom is read only when the error arrives, so it holds the value saved by the
                // latest onSuccess.
                onLoginError(getLoginErrorResponse(errorResponse, mFrom));
            }

            @Override
            public void onSuccess(LoginResponse response) {
                onLoginSuccess(response);
            }
        };
        bdAccountApi.quickAuthlogin(mToken, mFrom, null, loginCall);
    }

    @Override
    public final void onError(PlatformError error) {
        if (isCancel) {
            return;
        }
        handleAuthError(error);
        // 平台授权失败
        onLoginError(error);
    }

    @Override
    public JSONObject onSendEvent() {
        return null;
    }

    /**
     * 当前登录Task进行取消
     */
    public void cancel() {
        isCancel = true;
        if (loginCall != null) {
            loginCall.cancel();
        }
    }

    private void saveTokens(Bundle bundle) {
        this.mToken = bundle.getString("access_token");
        this.mFrom = bundle.getString("net_type");
    }
}
