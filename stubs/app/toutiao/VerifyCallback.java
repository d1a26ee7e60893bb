// Stand-in for the risk-verification (captcha) SDK's result callback, which can't be had; written from its callers.
package app.toutiao;

import org.json.JSONObject;

public interface VerifyCallback {
    void onSuccess(int code, JSONObject json);

    void onFail(int code, JSONObject json);
}
