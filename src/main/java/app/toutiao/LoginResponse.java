package app.toutiao;

/**
 * passport 快捷登录的响应
 */
public class LoginResponse {
}
