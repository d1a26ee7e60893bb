package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;

@Keep
public class FusionUserInfoData {
}
