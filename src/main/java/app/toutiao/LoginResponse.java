package app.toutiao;

/**
 * 一键授权登录结果
 */
public class LoginResponse extends ErrorInfo {
}
