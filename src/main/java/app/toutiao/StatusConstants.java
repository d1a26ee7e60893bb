/*
 * Defines numeric message codes, string status values and keys for reporting results as ok, error
 * or exception.
 */
package app.toutiao;

public class StatusConstants {
    public static final int MSG_OK = 10;
    public static final int MSG_ERROR = 11;
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_ERROR = "error";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DATA = "data";
    public static final String STATUS_EXCEPTION = "exception";
}
