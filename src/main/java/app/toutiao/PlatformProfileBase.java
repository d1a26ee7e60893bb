/*
 * Fetches a user's profile after third-party authorization. On success it looks up the AuthTask
 * factory registered for this platform, creates a profile helper bound to this task and hands it
 * the authorization Bundle. That helper later reports through ProfileCallback, which forwards the
 * result to onProfileSuccess or onProfileError. An authorization failure is turned directly into a
 * failed ProfileResponse.
 */
package app.toutiao;

import android.content.Context;
import android.os.Bundle;

/**
 * 通过第三方平台授权获取个人信息的抽象任务<br>
 */
public abstract class PlatformProfileBase extends ProfileTaskBase implements ProfileListener {
    protected InformationApi informationApi;

    PlatformProfileBase(Context application, String platform, String profileKey) {
        super(application, platform, profileKey);
        informationApi = BdAccountApiFactory.createInformationAPI(application);
    }

    @Override
    public void onSuccess(Bundle data) {
        AuthTask.AuthTaskFactory factory = authTaskFactories.get(platform);
        // When no factory is registered for the platform, nothing happens and no profile callback
        // fires.
        if (factory != null) {
            AuthTask authTask = factory.createProfile(this);
            authTask.fetchProfile(data);
        }
    }

    @Override
    public void onError(PlatformError error) {
        // 平台授权失败
        ProfileResponse response = new ProfileResponse(false,
                10025);
        // platformErrorCode must be a decimal integer string. Otherwise Integer.parseInt throws,
        // and onProfileError is not reached.
        response.platformErrorCode = Integer.parseInt(error.platformErrorCode);
        response.errorMsg = error.platformErrorMsg;
        response.mDetailErrorMsg = error.platformErrorMsg;
        onProfileError(response);
    }

    /**
     * 将获取个人信息的结果转交给外层任务
     */
    public class ProfileCallback extends ProfileCallbackBase {
        protected ProfileCallback() {
        }

        /**
         * @Function onSuccess
         * @Description 获取个人信息成功回调该方法
         * @see ProfileCallbackBase#onSuccess(app.toutiao.ProfileResponse)
         */
        @Override
        public void onSuccess(ProfileResponse response) {
            onProfileSuccess(response);
        }

        /**
         * @Function onError
         * @Description 获取个人信息失败回调该方法
         * @see ProfileCallbackBase#onError(app.toutiao.ProfileResponse, int)
         */
        @Override
        public void onError(ProfileResponse errorResponse, int error) {
            onProfileError(errorResponse);
        }

    }

}
