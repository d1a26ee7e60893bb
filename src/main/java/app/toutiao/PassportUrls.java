package app.toutiao;

/**
 * passport 接口地址，域名取自宿主配置
 */
public class PassportUrls {
    public static final AccountUrls accountUrls = new AccountUrls();

    static String url(String host, String path) {
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + path;
    }

    private static String passport(String path) {
        return url(AccountSdk.getHostConfig().getPassportHost(), path);
    }

    public static class AccountUrls {
        public String getSsoLogin() {
            return passport("/passport/auth/sso_login/");
        }

        public String getSsoBind() {
            return passport("/passport/auth/sso_bind/");
        }

        public String getOauthProfile() {
            return passport("/passport/auth/oauth_profile/");
        }

        public String getSwitchAuth() {
            return passport("/passport/auth/switch/");
        }

        public String getLogout() {
            return passport("/passport/user/logout/");
        }

        public String getBindVisitor() {
            return passport("/passport/visitor/bind/");
        }

        public String getCheckVisitorUpgrade() {
            return passport("/passport/visitor/check_upgrade/");
        }

        public String getQuickAuthLogin() {
            return passport("/passport/auth/quick_login/");
        }

        public String getForceBindLogin() {
            return passport("/passport/auth/force_bind_login/");
        }

        public String getCancelDo() {
            return passport("/passport/cancel/do/");
        }
    }
}
