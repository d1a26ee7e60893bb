package com.bytedance.ttgame.channelapi;

/**
 * 渠道层的结果回调
 */
public interface IChannelCallback<T> {
    void onResult(int code, T data);
}
