package app.toutiao;

import android.content.Context;

import org.json.JSONObject;

/**
 * 基于 PassportRequest 的 passport 任务：后台执行请求，主线程上报并回调结果
 */
public abstract class BaseTokenTask {
    protected final Context context;
    protected final PassportRequest request;
    protected JSONObject monitorInfo;
    private final ResponseCallback callback;

    protected BaseTokenTask(Context context, PassportRequest request, ResponseCallback callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    public void start() {
        AccountSdk.execute(new Runnable() {
            @Override
            public void run() {
                PassportResponse response = request.execute();
                JSONObject data = response.data != null ? response.data : new JSONObject();
                boolean success = response.success;
                try {
                    if (success) {
                        onSuccess(data, response.extra);
                    } else {
                        onError(data, response.extra);
                    }
                } catch (Exception e) {
                    success = false;
                    response.mErrorMsg = e.getMessage();
                }
                final BaseEvent result = createResult(success, response);
                AccountSdk.post(new Runnable() {
                    @Override
                    public void run() {
                        onSendEvent(result);
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }
                });
            }
        });
    }

    protected abstract BaseEvent createResult(boolean success, ApiResponse response);

    public abstract void onSendEvent(BaseEvent event);

    protected void onSuccess(JSONObject data, JSONObject extra) throws Exception {
        parseResponse(data, extra);
        parseExtra(data, extra);
    }

    protected void onError(JSONObject data, JSONObject extra) {
    }

    protected void parseResponse(JSONObject data, JSONObject extra) {
    }

    protected void parseExtra(JSONObject data, JSONObject extra) throws Exception {
    }
}
