/*
 * Turns a finished platform authorization into a one-step forced bind login: onSuccess stores the
 * access token and network type from the result Bundle, then asks bdAccountApi to bind with them
 * and the profile key, and routes the reply to the subclass's onBindSuccess or onBindError. A
 * volatile cancel flag, set by cancel(), makes later authorization callbacks return early, and
 * cancel also stops a bind request that is already in flight.
 */
package app.toutiao;

import android.content.Context;
import android.os.Bundle;

/***
 * 一键强制绑定登录的抽象任务
 * onBindSuccess：绑定成功的回调函数
 * onBindError：绑定失败的回调函数
 */
public abstract class ForceBindLogin extends LoginTaskBase implements LoginListener {
    private final static int BIND_MODE = 1;
    /**
     * Volatile, so a cancel() made on another thread is seen by the authorization callbacks.
     */
    private volatile boolean isCancel;
    private ForceBindCallback forceBindCall;
    protected BdAccountApi bdAccountApi;
    private Context mContext;
    private String mToken;
    private String mFrom;
    private String mProfileKey;

    public ForceBindLogin(Context application, String profileKey) {
        this.mContext = application;
        bdAccountApi = BdAccountApiFactory.createBDAccountApi(application);
        this.isCancel = false;
        mProfileKey = profileKey;
    }

    /**
     * 授权完成, 调用接口进行强制绑定登录
     */
    @Override
    public void onSuccess(Bundle data) {
        if (isCancel) {
            return;
        }
        // 记录数据
        saveTokens(data);
        forceBindCall = new ForceBindCallback() {

            @Override
            public void onError(Response<AccountInfo> errorResponse, int error) {
                onBindError(getForceBindErrorResponse(errorResponse, mFrom));
            }

            @Override
            public void onSuccess(Response<AccountInfo> response) {
                onBindSuccess(response);
            }
        };
        // This call runs after saveTokens so that it sends this result's token and network type. A
        // key that is absent from the Bundle is sent as null.
        bdAccountApi.oneForceBindLogin(mToken, mFrom, mProfileKey, BIND_MODE, forceBindCall);
    }

    @Override
    public void onError(PlatformError error) {
        if (isCancel) {
            return;
        }
        handleAuthError(error);
        // 平台授权失败
        onBindError(error);
    }

    /**
     * 当前登录Task进行取消
     *
     */
    public void cancel() {
        isCancel = true;
        if (forceBindCall != null) {
            forceBindCall.cancel();
        }
    }

    private void saveTokens(Bundle bundle) {
        this.mToken = bundle.getString("access_token");
        this.mFrom = bundle.getString("net_type");
    }
}
