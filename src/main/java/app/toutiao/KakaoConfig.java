package app.toutiao;

import android.content.Context;

/**
 * 初始化 Kakao SDK 并注册 KakaoService
 */
public class KakaoConfig implements ServiceInitializer<KakaoService> {

    @Override
    public void init(Context context) {
        ServiceRegistry.registerService(KakaoService.class, new KakaoAuthProvider(context.getApplicationContext()));
    }
}
