package app.toutiao;

/**
 * 账号客户端服务
 */
public interface AccountService extends Service {
}
