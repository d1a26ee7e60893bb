package com.bytedance.ttgame.module.redpacket.api;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * 红包模块
 */
public interface IRedPacketService extends IService {
    /**
     * 登录后关联红包
     */
    void relateRedPacket();
}
