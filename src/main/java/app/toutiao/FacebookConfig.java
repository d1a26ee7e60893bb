package app.toutiao;

import android.content.Context;

import com.facebook.FacebookSdk;

/**
 * 初始化 Facebook SDK 并注册 FacebookService
 */
public class FacebookConfig implements ServiceInitializer<FacebookService> {

    @Override
    public void init(Context context) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context.getApplicationContext());
        }
        FacebookSdk.setAutoInitEnabled(SdkFlags.isAutoInit);
        FacebookSdk.setAutoLogAppEventsEnabled(SdkFlags.isEnableLogAppEvent);
        ServiceRegistry.registerService(FacebookService.class, new FacebookAuthProvider());
    }
}
