// Stand-in for Kakao SDK v1 (com.kakao.auth.network.response): token info of the open Session.
package com.kakao.auth.network.response;

public class AccessTokenInfoResponse {
    private final long expiresInMillis;

    public AccessTokenInfoResponse(long expiresInMillis) {
        this.expiresInMillis = expiresInMillis;
    }

    public long getExpiresInMillis() {
        return expiresInMillis;
    }
}
