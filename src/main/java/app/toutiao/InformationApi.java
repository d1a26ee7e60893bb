package app.toutiao;

import java.util.Map;

/**
 * passport 取平台个人信息的接口
 */
public interface InformationApi {

    void getOauthProfileByAccessToken(String platformAppId, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback<ProfileResponse> callback);

    void getOauthProfileByAccessToken(String platformAppId, String platform, String accessToken, String secret, long expiresIn, Map<String, String> extra, ApiCallback<ProfileResponse> callback);

    void getOauthProfileByCode(String platformAppId, String platform, String authCode, long expiresIn, Map<String, String> extra, ApiCallback<ProfileResponse> callback);
}
