package app.main;

/**
 * 向其他模块提供当前登录的用户
 */
public interface UserInfoProvider {
    String getUserId();

    String getPlatformName();
}
