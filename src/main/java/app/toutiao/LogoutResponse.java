package app.toutiao;

/**
 * passport 登出结果
 */
public class LogoutResponse {
    public boolean success;
}
