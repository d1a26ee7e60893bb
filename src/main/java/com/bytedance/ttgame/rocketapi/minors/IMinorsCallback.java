package com.bytedance.ttgame.rocketapi.minors;

/**
 * 未成年人限制的回调
 */
public interface IMinorsCallback {
    /**
     * @param data 服务端为该账号保存的限制（JSON）
     */
    void onSuccess(String data);

    void onFailed(int code, String message);
}
