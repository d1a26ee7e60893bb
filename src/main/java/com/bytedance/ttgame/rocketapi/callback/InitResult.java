package com.bytedance.ttgame.rocketapi.callback;

/**
 * SDK 初始化结果
 */
public class InitResult {
    public String did;
}
