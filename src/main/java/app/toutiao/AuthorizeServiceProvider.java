package app.toutiao;

/**
 * 提供第三方平台授权服务
 */
public class AuthorizeServiceProvider {

    private static final AuthorizeProvider authorizeService = new AccountPlatformAuthorizer();

    public static AuthorizeProvider provideAuthorizeService() {
        return authorizeService;
    }
}
