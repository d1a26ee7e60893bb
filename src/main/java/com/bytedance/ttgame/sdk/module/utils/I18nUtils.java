package com.bytedance.ttgame.sdk.module.utils;

import com.bytedance.ttgame.sdk.module.core.internal.SdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

public class I18nUtils {
    private static final int SERVER_REGION_AMERICA = 20;

    /** Whether the game's servers are in America. */
    public static boolean isAmerica() {
        SdkConfig config = SdkCoreData.getInstance().getConfig();
        return config != null && config.serverRegion == SERVER_REGION_AMERICA;
    }
}
