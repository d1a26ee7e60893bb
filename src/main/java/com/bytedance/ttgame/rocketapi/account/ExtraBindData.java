package com.bytedance.ttgame.rocketapi.account;

/**
 * 关联的第三方账号
 */
public class ExtraBindData {
    public int user_type;
    public long userId;
    public String nickname;
    public String avatar_url;
}
