package com.bytedance.ttgame.rocketapi.account;

/**
 * 弱网自动登录结果
 */
public class PeerNetworkUserInfoResult {
}
