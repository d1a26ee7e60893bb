package com.bytedance.ttgame.sdk.module.core.internal;

import java.util.UUID;

/**
 * The current login session: how the user logged in, and who is logged in.
 */
public class GameSdkConfig {
    /** Where the activation-code screen was opened from: "home" or "history". */
    public static String sourceToActivation;

    /** Identifies this run's logins to the server (login_id). */
    private static final String sLoginId = UUID.randomUUID().toString();
    private static String sLoginWay;
    /** "home", "auto" or "history". */
    private static String sLoginType;
    /** 1 when the login runs with the SDK's screens, 0 without. */
    private static int sUiFlag = 1;
    private static long sUserId;
    private static String sUniqueId;
    /** The last logged-in user's unique id; a logout keeps it. */
    private static String sUniqueIdLast;
    private static String sAccessToken;
    private static String sAwemeName;
    private static boolean sIsCreateVisitor;
    private static long sAuthPassportLoginResDuration;

    public static String getLoginId() {
        return sLoginId;
    }

    public static String getLoginWay() {
        return sLoginWay;
    }

    public static void setLoginWay(String loginWay) {
        sLoginWay = loginWay;
    }

    public static String getLoginType() {
        return sLoginType;
    }

    public static void setLoginType(String loginType) {
        sLoginType = loginType;
    }

    public static int getUiFlag() {
        return sUiFlag;
    }

    public static long getUserId() {
        return sUserId;
    }

    public static void setUserId(long userId) {
        sUserId = userId;
    }

    public static String getUniqueId() {
        return sUniqueId;
    }

    /** The channel login's user: its unique id and access token. */
    public static void setUniqueId(String uniqueId, String accessToken) {
        sUniqueId = uniqueId;
        sUniqueIdLast = uniqueId;
        sAccessToken = accessToken;
    }

    public static String getsUniqueIdLast() {
        return sUniqueIdLast;
    }

    public static String getAccessToken() {
        return sAccessToken;
    }

    public static void setAwemeName(String awemeName) {
        sAwemeName = awemeName;
    }

    public static void setIsCreateVisitor(boolean isCreateVisitor) {
        sIsCreateVisitor = isCreateVisitor;
    }

    public static void setAuthPassportLoginResDuration(long duration) {
        sAuthPassportLoginResDuration = duration;
    }

    /** Forgets the logged-in user (logout, failed login). */
    public static void resetUserInfo() {
        sUserId = 0;
        sUniqueId = null;
        sAccessToken = null;
        sAwemeName = null;
    }
}
