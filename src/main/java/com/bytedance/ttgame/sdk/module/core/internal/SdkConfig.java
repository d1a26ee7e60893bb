package com.bytedance.ttgame.sdk.module.core.internal;

/**
 * The game's configuration of the SDK, handed in when the SDK starts.
 */
public class SdkConfig {
    public String appId;
    public String appName;
    public int updateVersionCode;
    /** Where the game's servers are: 0 China, 10 Singapore, 20 America. */
    public int serverRegion;
    public String channel;
    /** The channel operator the server knows this build by, e.g. "bsdkintl". */
    public String channelOp;
    /** The key the game's app is registered under (device registration). */
    public String appKey;
    /** The channel's own part: account platform ids, the pay module's iap key (BaseChannel's T). */
    public Object channelConfig;

    public String getChannelOp() {
        return channelOp;
    }
}
