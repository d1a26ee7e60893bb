package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

/**
 * 继承码(账号迁移码)
 */
@Keep
public class TTSuccessionCodeInfo {
    public String succession_id;
    public String succession_code;

    public TTSuccessionCodeInfo() {
    }

    public TTSuccessionCodeInfo(String successionId, String successionCode) {
        this.succession_id = successionId;
        this.succession_code = successionCode;
    }
}
