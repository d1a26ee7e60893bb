/*
 * Posts a cancel request to the account endpoint and turns the reply into a PassportErrorResult
 * that is reported to analytics. createResult builds that result, and the BaseEvent overload of
 * onSendEvent casts it back before reporting.
 */
package app.toutiao;

import android.content.Context;

import org.json.JSONObject;

public class PassportCancelDo extends BaseTokenTask {
    /**
     * Private, so instances come only from cancelDo, which builds the request first.
     */
    private PassportCancelDo(Context context, PassportRequest request, ResponseCallback callback) {
        super(context, request, callback);
    }


    protected PassportErrorResult buildCancelResult(boolean success, ApiResponse response) {
        PassportErrorResult result = new PassportErrorResult(success, 10008);
        // On failure the server's error code and message are copied in; on success they keep
        // whatever the constructor set.
        if (!success) {
            result.errorCode = response.mError;
            result.errorMsg = response.mErrorMsg;
        }
        return result;
    }

    @Override
    protected void parseResponse(JSONObject data, JSONObject extra) {

    }

    @Override
    protected void parseExtra(JSONObject data, JSONObject extra) throws Exception {

    }

    /**
     * 取消注销
     */
    public static PassportCancelDo cancelDo(Context context,boolean isNeedCancel, ResponseCallback callback) {
        PassportRequest.Builder builder = new PassportRequest.Builder();
        // The type parameter is "1" when isNeedCancel is true and "0" otherwise.
        PassportRequest request = builder.url(PassportUrls.accountUrls.getCancelDo())
                .parameter("type",isNeedCancel?"1":"0")
                .post();
        return new PassportCancelDo(context, request, callback);
    }



    @Override
    protected BaseEvent createResult(boolean success, ApiResponse response) {
        return buildCancelResult(success, response);
    }

    public void onSendEvent(PassportErrorResult event) {
        Analytics.onEvent("passport_cancel_do", null, null, event,  context);
    }

    @Override
    public void onSendEvent(BaseEvent event) {
        // Any BaseEvent not of type PassportErrorResult here would throw ClassCastException.
        onSendEvent((PassportErrorResult) event);
    }
}
