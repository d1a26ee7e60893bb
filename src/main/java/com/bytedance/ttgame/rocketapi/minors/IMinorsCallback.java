package com.bytedance.ttgame.rocketapi.minors;

/**
 * 未成年人限制的回调
 */
public interface IMinorsCallback {
}
