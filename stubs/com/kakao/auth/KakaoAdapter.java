// Stand-in for Kakao SDK v1 (com.kakao.auth), not served by any registry: the adapter the game hands to KakaoSDK.init.
package com.kakao.auth;

public abstract class KakaoAdapter {
    public abstract ISessionConfig getSessionConfig();

    public abstract IApplicationConfig getApplicationConfig();
}
