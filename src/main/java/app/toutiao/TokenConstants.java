/*
 * Shared string keys, header names, a request path, a preferences name and timing values for token
 * handling; the protected members are visible only to this package and subclasses.
 */
package app.toutiao;

public class TokenConstants {

    public static final String ACCOUNT_SDK_VERSION = "passport-sdk-version";
    protected static final String SDK_VERSION = "sdk-version";
    protected static final String CHANGE_TOKEN_KEY = "change.token";

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DATA = "data";

    /**
     * HTTP header names under which a token and its signature travel.
     */
    protected static final String TOKEN_HEADER = "X-Tt-Token";
    protected static final String TOKEN_SIGN_HEADER = "X-Tt-Token-Sign";
    protected static final String TOKEN_BEAT_PATH = "/passport/token/beat/v2/";
    protected static final String TOKEN_PREFS_NAME = "token_shared_preference";
    /**
     * Intervals are in milliseconds: 60 * 1000 = 60000 (one minute), long is 600000 (ten minutes),
     * short is 300000 (five minutes).
     */
    protected static final long MIN_BEAT_INTERVAL = 60 * 1000;
    protected static final long LONG_BEAT_INTERVAL = 10 * 60 * 1000;
    protected static final long SHORT_BEAT_INTERVAL = 5 * 60 * 1000;
    protected static final String BEAT_API_VERSION = "2";
    protected static final String FIRST_LAUNCH_KEY = "first-launch";
    protected static final String FIRST_BEAT_KEY = "first_beat";
    protected static final String BEAT_NOT_POLL_KEY = "token_beat_not_poll";
    protected static final String BEAT_NOT_CONFIG_KEY = "token_beat_not_config";
    protected static final String SDK_VERSION_NOT_ADD_KEY = "sdk-version-not-add";

    /**
     * Status values and response field names, public for callers outside the package.
     */
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_ERROR = "error";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MSG = "description";
}
