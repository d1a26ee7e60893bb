package app.toutiao;

import android.content.Context;

import java.util.Map;

/**
 * 获取平台个人信息的任务基类
 */
public abstract class ProfileTaskBase {
    protected final Map<String, AuthTask.AuthTaskFactory> authTaskFactories = AuthTask.factories;
    protected final Context context;
    protected final String platform;
    protected final String profileKey;
    /** 平台在 passport 的 app id */
    final String platformAppId;

    ProfileTaskBase(Context context, String platform, String profileKey) {
        this.context = context;
        this.platform = platform;
        this.profileKey = profileKey;
        this.platformAppId = AuthTask.platformAppId(platform);
    }

    protected abstract void onProfileSuccess(ProfileResponse response);

    protected abstract void onProfileError(ProfileResponse response);
}
