package app.toutiao;

import android.content.Context;

/**
 * 平台 SDK 初始化器：初始化 SDK 并把平台服务注册到 ServiceRegistry
 */
public interface ServiceInitializer<T> {

    void init(Context context);
}
