package app.toutiao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * passport 任务埋点，经宿主的 EventMonitor 上报
 */
public class Analytics {

    public static void onEvent(String event, String platform, String from, BaseEvent result, Object extra) {
        AccountHostConfig host = AccountSdk.getHostConfig();
        if (host == null || host.getMonitor() == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("platform", platform);
            params.put("from", from);
            if (result != null) {
                params.put("status", result.success ? 1 : 0);
                params.put("error_code", result.error);
                params.put("error_msg", result.errorMsg);
            }
        } catch (JSONException e) {
            return;
        }
        host.getMonitor().onEvent(event, params);
    }
}
