package app.toutiao;

import android.content.Context;

/**
 * Google OAuth 端点与 web client id。端点可由系统属性 {@value #AUTHORIZE_URL_PROPERTY} /
 * {@value #TOKEN_URL_PROPERTY} 改写（例如指向本机的测试服务）
 */
public class GoogleOAuthConfig implements ServiceInitializer<GoogleService> {
    public static final String AUTHORIZE_URL_PROPERTY = "google.oauth.authorize.url";
    public static final String TOKEN_URL_PROPERTY = "google.oauth.token.url";

    static String authorizeUrl;
    static String tokenUrl;
    static String webClientId;

    private final String configAuthorizeUrl;
    private final String configTokenUrl;
    private final String configWebClientId;

    public GoogleOAuthConfig(String authorizeUrl, String tokenUrl, String webClientId) {
        this.configAuthorizeUrl = System.getProperty(AUTHORIZE_URL_PROPERTY, authorizeUrl);
        this.configTokenUrl = System.getProperty(TOKEN_URL_PROPERTY, tokenUrl);
        this.configWebClientId = webClientId;
    }

    @Override
    public void init(Context context) {
        authorizeUrl = configAuthorizeUrl;
        tokenUrl = configTokenUrl;
        webClientId = configWebClientId;
    }
}
