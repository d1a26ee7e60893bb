package com.bytedance.ttgame.module.loccom.api;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * 定位模块
 */
public interface ILocationCommonService extends IService {
    @Nullable
    LocationInfo getLocationInfo(Context context);
}
