package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

/**
 * 关联的第三方账号
 */
@Keep
public class TTBindInfo {
    public int user_type;
    public long userId;
    public String nickname;
    public String avatar_url;
}
