package com.bytedance.ttgame.framework.module.spi;

/**
 * A module that frees what it holds when the SDK is released.
 */
public interface IReleasable {
    void onRelease();
}
