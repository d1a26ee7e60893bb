// Stand-in for Kakao SDK v1 (com.kakao.auth.authorization.accesstoken): the token of an open Session.
package com.kakao.auth.authorization.accesstoken;

public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
