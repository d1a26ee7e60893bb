package app.toutiao;

/**
 * 平台授权错误
 */
public class PlatformError {
    public String platformErrorCode = String.valueOf(ErrorCodes.UNKNOWN_ERROR);
    public String platformErrorMsg;
    public boolean isCancel;

    public PlatformError() {
    }

    public PlatformError(String message) {
        this.platformErrorMsg = message;
    }

    public PlatformError(boolean cancel) {
        this.isCancel = cancel;
        if (cancel) {
            this.platformErrorCode = String.valueOf(ErrorCodes.PASSPORT_AUTHLOGIN_CANCEL);
        }
    }

    public PlatformError(int code, String message) {
        this(String.valueOf(code), message);
    }

    public PlatformError(String code, String message) {
        this.platformErrorCode = code;
        this.platformErrorMsg = message;
    }
}
