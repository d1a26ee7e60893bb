/*
 * Gson-mapped configuration holding only the string read from key iap_key; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.bytedance.ttgame.module.pay.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * {
 *   "iap_key": "xxx"
 * }
 */
@Keep
public class PayConfig {

    @SerializedName("iap_key")
    private String iapKey;

    public String getIapKey() {
        return iapKey;
    }

    public void setIapKey(String iapKey) {
        this.iapKey = iapKey;
    }
}
