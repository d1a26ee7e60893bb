// Stand-in for Kakao SDK v1 (com.kakao.auth): the ways a session can be opened.
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK, KAKAO_STORY, KAKAO_ACCOUNT, KAKAO_LOGIN_ALL
}
