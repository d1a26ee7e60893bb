package app.toutiao;

import android.app.Activity;

import java.util.List;

public interface VkService extends Service {

    PlatformSession authorize(Activity activity, PassportAuthCallbackResult callback);

    PlatformSession authorize(Activity activity, List<VkPermission> permissions, PassportAuthCallbackResult callback);
}
