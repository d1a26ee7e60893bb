package app.toutiao;

/**
 * 强制绑定登录后的 passport 账号
 */
public class AccountInfo {
    public PassportUserInfo userInfo;
}
