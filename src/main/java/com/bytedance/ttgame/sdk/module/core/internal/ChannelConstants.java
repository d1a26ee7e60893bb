package com.bytedance.ttgame.sdk.module.core.internal;

/**
 * Where the game's servers are. They come from the system property {@value #SERVER_URL_PROPERTY} (a base URL such
 * as http://127.0.0.1:8080/), read once when this class loads; the BSDK, GSDK, passport and token hosts all use it.
 * Without it every call fails.
 */
public class ChannelConstants {
    public static final String SERVER_URL_PROPERTY = "gsdk.server.url";
    private static final String SERVER_URL = System.getProperty(SERVER_URL_PROPERTY, "");

    public static final String BSDK_SERVER_URL = SERVER_URL;
    public static final String GSDK_SERVER_URL = SERVER_URL;

    public static String getHostToPassport() {
        return SERVER_URL;
    }

    public static String getTokenHosts() {
        return SERVER_URL;
    }
}
