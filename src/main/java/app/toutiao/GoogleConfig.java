package app.toutiao;

import android.content.Context;

/**
 * 注册 GoogleService
 */
public class GoogleConfig implements ServiceInitializer<GoogleService> {
    private String googleAppId;

    public GoogleConfig(String googleAppId) {
        this.googleAppId = googleAppId;
    }

    @Override
    public void init(Context context) {
        ServiceRegistry.registerService(GoogleService.class, new GoogleAuthProvider(googleAppId));
    }
}
