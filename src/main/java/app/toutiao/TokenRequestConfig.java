package app.toutiao;

import java.util.ArrayList;
import java.util.List;

/**
 * TokenManager 的配置：心跳间隔、是否签名、使用会话 token 的域名
 */
public class TokenRequestConfig {
    long updateInterval = TokenConstants.LONG_BEAT_INTERVAL;
    boolean tokenSign;
    final List<String> hostList = new ArrayList<>();

    public TokenRequestConfig setUpdateInterval(long updateInterval) {
        this.updateInterval = Math.max(updateInterval, TokenConstants.MIN_BEAT_INTERVAL);
        return this;
    }

    public TokenRequestConfig setTokenSign(boolean tokenSign) {
        this.tokenSign = tokenSign;
        return this;
    }

    public TokenRequestConfig addHostList(List<String> hosts) {
        hostList.addAll(hosts);
        return this;
    }
}
