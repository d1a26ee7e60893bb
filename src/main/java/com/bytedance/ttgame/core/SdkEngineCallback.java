package com.bytedance.ttgame.core;

/**
 * 设备 id / 配置拉取的结果
 */
public class SdkEngineCallback {
    public String did;
    public int code;
    public String message;
}
