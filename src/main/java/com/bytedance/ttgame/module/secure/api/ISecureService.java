package com.bytedance.ttgame.module.secure.api;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * 安全(风控)模块
 */
public interface ISecureService extends IService {
    /**
     * 立即上报设备安全信息
     *
     * @param scene 场景，如 "login"、"pay"
     */
    void reportNow(String scene);

    /**
     * 模拟器判定需要等待的时间，毫秒
     */
    long emulatorJudgmentWaitTime();

    /**
     * 是否允许展示游客登录
     */
    boolean canShowVisitor();
}
