package app.toutiao;

import android.content.Context;

import com.vk.api.sdk.VK;

/**
 * 初始化 VK SDK（应用 id 取自资源 com_vk_sdk_AppId）并注册 VkService
 */
public class VkConfig implements ServiceInitializer<VkService> {

    @Override
    public void init(Context context) {
        VK.initialize(context.getApplicationContext());
        ServiceRegistry.registerService(VkService.class, new VkAuthorizer());
    }
}
