package app.toutiao;

/**
 * 用 profile key 登录的请求
 */
public class ProfileKey {
}
