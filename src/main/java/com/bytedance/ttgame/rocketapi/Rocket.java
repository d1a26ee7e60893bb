package com.bytedance.ttgame.rocketapi;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;

/**
 * The SDK's entry point for the game and its modules: hands out the services the SDK registered when it started.
 */
public class Rocket {

    private static final Rocket INSTANCE = new Rocket();

    public static Rocket getInstance() {
        return INSTANCE;
    }

    public <T> T getComponent(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }
}
