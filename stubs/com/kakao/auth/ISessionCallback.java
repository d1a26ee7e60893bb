// Stand-in for Kakao SDK v1 (com.kakao.auth): how a Session reports that it opened or failed to open.
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
