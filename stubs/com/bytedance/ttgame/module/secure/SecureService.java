// Stand-in for the GSDK's security (anti-fraud) module, a separate module of ByteDance's that the game includes: it
// keeps the scenes reported to it, sees no emulator and lets the login panel show the guest login.
package com.bytedance.ttgame.module.secure;

import com.bytedance.ttgame.module.secure.api.ISecureService;

import java.util.ArrayList;
import java.util.List;

public class SecureService implements ISecureService {
    public static final List<String> REPORTED_SCENES = new ArrayList<>();

    @Override
    public void reportNow(String scene) {
        synchronized (REPORTED_SCENES) {
            REPORTED_SCENES.add(scene);
        }
    }

    @Override
    public long emulatorJudgmentWaitTime() {
        return 0;
    }

    @Override
    public boolean canShowVisitor() {
        return true;
    }
}
