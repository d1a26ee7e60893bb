// Stand-in for Kakao SDK v1 (com.kakao.util.exception): why a Session failed to open.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
