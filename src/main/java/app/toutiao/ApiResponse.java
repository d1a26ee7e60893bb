package app.toutiao;

/**
 * passport 接口响应：失败时的错误码与错误信息
 */
public class ApiResponse {
    public int mError;
    public String mErrorMsg;
}
