package app.toutiao;

import android.os.Bundle;

/**
 * 平台授权结果回调：成功时带回平台 token，失败时带回平台错误
 */
public interface PassportAuthCallbackResult {

    void onSuccess(Bundle data);

    void onError(PlatformError error);
}
