package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.RetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.toutiao.ChannelBuildConfig;

/**
 * What the whole SDK shares: the application context, the game's config, and the event log.
 */
public class SdkCoreData {
    private static final SdkCoreData INSTANCE = new SdkCoreData();

    private Context appContext;
    private SdkConfig config;

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    /**
     * Called when the SDK starts: keeps the context and the config, and registers the network services
     * ({@link IRetrofitService}, and an {@link IRetrofit} on the BSDK host) in ModuleManager.
     */
    public void init(Context context, SdkConfig config) {
        this.appContext = context.getApplicationContext();
        this.config = config;
        RetrofitService retrofitService = new RetrofitService(this::commonParams);
        ModuleManager.INSTANCE.registerService(IRetrofitService.class, retrofitService);
        ModuleManager.INSTANCE.registerService(IRetrofit.class,
                retrofitService.createNewRetrofit(ChannelConstants.BSDK_SERVER_URL));
    }

    public Context getAppContext() {
        return appContext;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public void sendLog(String event, JSONObject params) {
        AppLog.onEvent(event, params);
    }

    /** The parameters every call to the game's servers carries (when its API method asks for them). */
    private Map<String, String> commonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("aid", config == null ? null : config.appId);
        params.put("device_id", AppLogContext.getInstance().getServerDeviceId());
        params.put("install_id", TeaAgent.getInstallId());
        params.put("os", "android");
        params.put("language", Locale.getDefault().getLanguage());
        params.put("sdk_version", ChannelBuildConfig.VERSION_NAME);
        return params;
    }
}
