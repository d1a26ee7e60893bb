package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.core.SdkEngineCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.sdk.module.core.internal.SdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.gson.Gson;

import app.main.ConfigFetcher;
import app.main.InitResultFactory;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ServiceLoader;

import timber.log.Timber;

/**
 * What every channel shares: the start of the SDK (the game's config from its assets/config.json into SdkCoreData,
 * the modules' services into ModuleManager, the device registration) and the account entry points a channel adds to.
 *
 * @param <T> the channel's own part of the config (config.channelConfig)
 */
public abstract class BaseChannel<T> {

    public static final String CONFIG_FILE = "config.json";

    protected static boolean sIsInitialized;

    protected SdkConfig config;

    protected InitWrapper initWraper;

    /** Whether the channel has set itself up (initDone) and the device registration has answered (initSucceeded). */
    protected static class InitWrapper {
        public boolean initDone;
        public boolean initSucceeded;
    }

    public void init(Context context, final InitCallback initCallback, IService... libs) {
        Context appContext = context.getApplicationContext();
        config = readConfig(appContext);
        SdkCoreData.getInstance().init(appContext, config);
        if (config == null) {
            initCallback.onFailed(-1, "cannot read the game's assets/" + CONFIG_FILE);
            return;
        }
        for (IService service : ServiceLoader.load(IService.class, BaseChannel.class.getClassLoader())) {
            registerService(service);
        }
        for (IService lib : libs) {
            registerService(lib);
        }
        sIsInitialized = true;

        final InitWrapper wrapper = new InitWrapper();
        initWraper = wrapper;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ConfigFetcher.INSTANCE.fetch(config.appKey, new ICallback<SdkEngineCallback>() {
            @Override
            public void onSuccess(@Nullable SdkEngineCallback result) {
                mainHandler.post(() -> {
                    wrapper.initSucceeded = true;
                    if (wrapper.initDone) {
                        initCallback.onSuccess(InitResultFactory.fromDid(result.did));
                    }
                });
            }

            @Override
            public void onFailed(@Nullable SdkEngineCallback result) {
                mainHandler.post(() -> initCallback.onFailed(result.code, result.message));
            }
        }, false);
    }

    /** The game's config: its assets/config.json, or null when it is missing or unreadable. */
    protected SdkConfig readConfig(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, SdkConfig.class);
        } catch (Exception e) {
            Timber.tag("gsdk_init").e(e, "read %s", CONFIG_FILE);
            return null;
        }
    }

    /** Registers a module's service under each service interface it implements. */
    @SuppressWarnings("unchecked")
    private static void registerService(IService service) {
        for (Class<?> type : service.getClass().getInterfaces()) {
            if (type != IService.class && IService.class.isAssignableFrom(type)) {
                ModuleManager.INSTANCE.registerService((Class<Object>) type, service);
            }
        }
    }

    /** The device id the server registered at init; empty until then. */
    public String getDeviceID(Context context) {
        return ConfigFetcher.INSTANCE.getDid();
    }

    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
    }

    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback) {
    }

    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
    }

    public void loginNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
    }

    public void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback) {
    }

    public void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback) {
    }

    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
    }

    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
    }

    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo,
            IAccountCallback<UserInfoResult> callback) {
    }

    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback) {
    }

    public void changeSuccessionCode(Activity activity, String token, IAccountCallback<SuccessionCodeResult> callback) {
    }

    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }
}
