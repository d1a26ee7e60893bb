// Stand-in for the GSDK's red-packet (rewards) module, a separate module of ByteDance's that the game includes: it
// counts the logins it is asked to relate to red packets.
package com.bytedance.ttgame.module.redpacket;

import com.bytedance.ttgame.module.redpacket.api.IRedPacketService;

import java.util.concurrent.atomic.AtomicInteger;

public class RedPacketService implements IRedPacketService {
    public static final AtomicInteger RELATED = new AtomicInteger();

    @Override
    public void relateRedPacket() {
        RELATED.incrementAndGet();
    }
}
