package app.toutiao;

/**
 * passport 登录/绑定结果：成功时带 passport 用户，失败时带错误码
 */
public class ErrorInfo extends BaseEvent {
    public PassportUserInfo userInfo;

    public ErrorInfo() {
        super(false, 0);
    }

    static ErrorInfo fromPlatformError(PlatformError error) {
        ErrorInfo info = new ErrorInfo();
        info.error = error.isCancel ? ErrorCodes.PASSPORT_AUTHLOGIN_CANCEL : ErrorCodes.UNKNOWN_ERROR;
        info.errorCode = info.error;
        info.errorMsg = error.platformErrorMsg;
        try {
            info.mDetailErrorCode = Integer.parseInt(error.platformErrorCode);
        } catch (NumberFormatException e) {
            info.mDetailErrorCode = ErrorCodes.UNKNOWN_ERROR;
        }
        info.mDetailErrorMsg = error.platformErrorMsg;
        return info;
    }
}
