package com.bytedance.ttgame.rocketapi.account;

/**
 * 弱网自动登录结果
 */
public class PeerNetworkUserInfoResult extends UserInfoResult {
    /** The unique id the account plays under (empty when the login failed). */
    public String uniqueId;
}
