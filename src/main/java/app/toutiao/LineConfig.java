package app.toutiao;

import android.content.Context;

/**
 * 注册 LineService
 */
public class LineConfig implements ServiceInitializer<LineService> {
    private String channelId;

    public LineConfig(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void init(Context context) {
        ServiceRegistry.registerService(LineService.class, new LineAuthProvider(channelId));
    }
}
