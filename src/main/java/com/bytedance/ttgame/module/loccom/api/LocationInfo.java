package com.bytedance.ttgame.module.loccom.api;

import androidx.annotation.Nullable;

/**
 * 设备所在地
 */
public class LocationInfo {
    private String countryCode;

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }
}
