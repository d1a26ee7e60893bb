/*
 * Sends a GET request to a given URL through the inherited token task and reports the outcome as a
 * BeatResult analytics event. The onSuccess and onError callbacks store a result with the response
 * JSON in lastResult. buildResult reuses that stored result when one exists, or creates a fresh
 * one, and on failure copies the response error into it. onSendEvent then logs it under
 * "passport_token_beat_v2".
 */
package app.toutiao;

import android.content.Context;

import org.json.JSONObject;

public class TokenBeat extends BaseTokenTask {

    private BeatResult lastResult;

    private TokenBeat(final Context context, final PassportRequest request, final Callback2 cb) {
        super(context, request, cb);
    }

    @Override
    protected BaseEvent createResult(final boolean success, final ApiResponse apiResponse) {
        return buildResult(success, apiResponse);
    }

    /**
     * The constructor is private, so this factory is the only way to create the task.
     */
    public static TokenBeat updateToken(final Context context, final String url, final Callback2 cb) {
        final PassportRequest request = new PassportRequest.Builder().url(url).get();
        return new TokenBeat(context, request, cb);
    }

    @Override
    protected void onError(final JSONObject data, final JSONObject extra) {
        lastResult = new BeatResult(false, 10022);
        lastResult.result = extra;
        // optString yields an empty string when "error_name" is absent, but data itself must not
        // be null.
        lastResult.errorName = data.optString("error_name");
    }

    @Override
    protected void onSuccess(final JSONObject data, final JSONObject extra) throws Exception {
        lastResult = new BeatResult(true, 10022);
        lastResult.result = data;
    }

    protected BeatResult buildResult(final boolean success, final ApiResponse apiResponse) {
        final BeatResult beatResult;
        if (lastResult == null) {
            beatResult = new BeatResult(success, 10022);
        } else {
            // Reusing the stored object keeps the JSON and errorName set by the callbacks, with
            // only the success flag overwritten.
            lastResult.success = success;
            beatResult = lastResult;
        }
        if (!success) {
            beatResult.error = apiResponse.mError;
            beatResult.errorMsg = apiResponse.mErrorMsg;
        }
        return beatResult;
    }

    @Override
    public void onSendEvent(final BaseEvent baseEvent) {
        // The cast throws if the event is not a BeatResult; buildResult here only ever produces
        // BeatResult.
        final BeatResult beatResult = (BeatResult) baseEvent;
        onSendEvent(beatResult);
    }

    public void onSendEvent(final BeatResult beatResult) {
        Analytics.onEvent("passport_token_beat_v2", null, null, beatResult, monitorInfo);
    }
}
