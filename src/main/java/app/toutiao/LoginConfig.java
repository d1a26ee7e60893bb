package app.toutiao;

import java.util.List;

/**
 * The one login configuration of the SDK: platform ids and keys, the order of the login methods ({@link #sort})
 * and the multi-bind switch.
 */
public class LoginConfig {

    public static final LoginConfig config = new LoginConfig();

    public String googlePlatFormId;
    public String facebookPlatFormId;
    public String linePlatFormId;
    public String twitterPlatFormId;
    public String kakaoTalkPlatFormId;
    public String vkPlatFormId;
    public String sGoogleAppId;
    public String sGoogleWebAppId;
    public String sLineChannelId;
    public String sTwitterKey;
    public String sTwitterSecret;
    public boolean facebook_friend_permission;
    public boolean multiBindStatus;
    public List<String> sort;
}
