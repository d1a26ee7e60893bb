package app.toutiao;

/**
 * 平台服务注册表（ServiceRegistry）中的服务
 */
public interface Service {
}
