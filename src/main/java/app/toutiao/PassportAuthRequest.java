package app.toutiao;

import android.content.Context;
import android.os.Bundle;

/**
 * 交给平台 SDK 的授权回调：授权成功后按平台选 AuthTask，用平台 token 调 passport
 */
public abstract class PassportAuthRequest implements PassportAuthCallbackResult {
    protected final Context context;
    final String platform;
    /** 平台在 passport 的 app id */
    final String platformAppId;
    final BdAccountApi api;

    PassportAuthRequest(Context context, String platformAppId, String platformName) {
        this.context = context;
        this.platform = platformName;
        this.platformAppId = platformAppId;
        this.api = BdAccountApiFactory.createBDAccountApi(context);
    }

    @Override
    public void onSuccess(Bundle data) {
        AuthTask.AuthTaskFactory factory = AuthTask.factories.get(platform);
        if (factory == null) {
            onError(new PlatformError("unsupported platform " + platform));
            return;
        }
        start(factory, data);
    }

    abstract void start(AuthTask.AuthTaskFactory factory, Bundle data);
}
