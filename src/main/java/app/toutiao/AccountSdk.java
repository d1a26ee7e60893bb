package app.toutiao;

import android.os.Handler;
import android.os.Looper;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * passport SDK 入口：保存宿主配置，在后台线程执行请求、在主线程回调。
 * passport 登录后下发的会话 cookie 由进程级 CookieHandler 带给后续的游戏服务请求。
 */
public class AccountSdk {
    private static AccountHostConfig hostConfig;
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(AccountHostConfig config) {
        hostConfig = config;
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    public static AccountHostConfig getHostConfig() {
        return hostConfig;
    }

    static void execute(Runnable task) {
        executor.execute(task);
    }

    static void post(Runnable task) {
        mainHandler.post(task);
    }
}
