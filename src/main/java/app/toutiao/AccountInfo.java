package app.toutiao;

/**
 * passport 强制绑定登录后的账号
 */
public class AccountInfo {
}
