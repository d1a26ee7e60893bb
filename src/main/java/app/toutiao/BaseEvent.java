package app.toutiao;

/**
 * passport 请求结果
 */
public class BaseEvent {
    public boolean success;
    public int type;
    public int error;
    public int errorCode;
    public String errorMsg;
    public int mDetailErrorCode;
    public String mDetailErrorMsg;
    public String logId;

    public BaseEvent(boolean success, int type) {
        this.success = success;
        this.type = type;
    }

    void fill(PassportResponse response) {
        success = response.success;
        error = response.mError;
        errorCode = response.mError;
        errorMsg = response.mErrorMsg;
        mDetailErrorCode = response.mDetailError;
        mDetailErrorMsg = response.mErrorMsg;
    }
}
