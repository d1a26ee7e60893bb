// Stand-in for Kakao SDK v1 (com.kakao.auth): keeps the adapter and opens the current Session.
package com.kakao.auth;

public final class KakaoSDK {
    private static KakaoAdapter adapter;

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
        Session.current = new Session();
    }

    public static KakaoAdapter getAdapter() {
        return adapter;
    }
}
