/*
 * Fixed build settings for the channel package, held as compile-time constants with debugging off
 * and a release build type.
 */
package app.toutiao;

public final class ChannelBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bytedance.ttgame.channel";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "i18n";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.9.0-dev10";
    /**
     * VERSION simply aliases VERSION_NAME, so both hold the same string.
     */
    public static final String VERSION = VERSION_NAME;

}
