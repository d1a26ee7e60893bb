package com.bytedance.ttgame.sdk.module.account.api;

/**
 * 界面登录流程的结果，经 EventBus 交给 TTAccountService。
 * eventType: 1 登录面板, 2 切换账号面板, 3 游客绑定面板, 6 无UI登录, 7 无UI授权绑定, 8 关联账号, 10 无UI解绑, 11 无UI强制换绑
 */
public class LoginStatusEvent {
    private final TTUserInfoResult userInfo;
    private final int eventType;

    public LoginStatusEvent(TTUserInfoResult userInfo, int eventType) {
        this.userInfo = userInfo;
        this.eventType = eventType;
    }

    public TTUserInfoResult getUserInfo() {
        return userInfo;
    }

    public int getEventType() {
        return eventType;
    }
}
