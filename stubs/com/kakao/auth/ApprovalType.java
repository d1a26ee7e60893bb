// Stand-in for Kakao SDK v1 (com.kakao.auth).
package com.kakao.auth;

public enum ApprovalType {
    INDIVIDUAL
}
