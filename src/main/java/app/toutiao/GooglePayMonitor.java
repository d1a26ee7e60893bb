/*
 * Times one Google Play payment attempt and reports how it ended as a monitor event.
 * beginMonitorGooglePay sets the start mark, and each outcome method then ends the timer. Each
 * outcome method builds a status object, an optional cost object and an extra object, and sends
 * them through reportEvent to both EventMonitor and SdkMonitorManager. Status 0 means success, 1
 * failure and 2 cancel. Only the success report carries a duration.
 */
package app.toutiao;

import android.os.SystemClock;

import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

import app.main.EventMonitor;

import org.json.JSONObject;

public class GooglePayMonitor extends BaseMonitor {

    private static final String STATUS_ALL_EVENT = "gsdk_google_pay_status_all";
    private static final String STATUS_ERROR_EVENT = "gsdk_google_pay_status_error";

    private String productId;
    private String orderId;

    /**
     * Zero means timing was not started or has already been ended.
     */
    private long startTimeMs = 0;

    public GooglePayMonitor(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }

    public void beginMonitorGooglePay() {
        startTimeMs = SystemClock.uptimeMillis();
    }

    /**
     * Returns the milliseconds since the start mark, or 0 if no mark is set, then clears the mark
     * so a second call returns 0. For example, a begin at uptime 5000 and an end at 6200 gives
     * 1200.
     */
    public long endMonitorGooglePay() {
        long consume = 0;
        if (startTimeMs > 0)
            consume = SystemClock.uptimeMillis() - startTimeMs;
        startTimeMs = 0;
        return consume;
    }

    public void monitorGooglePaySuccess() {
        long consumeTime = endMonitorGooglePay();
        JSONObject statusJson = new JSONObject();
        putLong(statusJson, "status", 0L);
        JSONObject costJson = new JSONObject();
        putLong(costJson, "duration", consumeTime);
        JSONObject extraJson = new JSONObject();
        putString(extraJson, "product_id", productId);
        putString(extraJson, "order_id", orderId);
        // Success is the only outcome sent with a cost object; cancel and failure pass null there.
        reportEvent(STATUS_ALL_EVENT, statusJson, costJson, withCommonParams(extraJson));
    }

    public void monitorGooglePayCancel() {
        endMonitorGooglePay();
        JSONObject statusJson = new JSONObject();
        putLong(statusJson, "status", 2L);
        JSONObject extraJson = new JSONObject();
        putString(extraJson, "product_id", productId);
        putString(extraJson, "order_id", orderId);
        reportEvent(STATUS_ALL_EVENT, statusJson, null, withCommonParams(extraJson));
    }

    /**
     * The error code goes into both the status and the extra object. The same objects are then
     * sent as the all-status event and as the error event, so a failure is counted under both
     * names.
     */
    public void monitorGooglePayFail(int errorCode, String errorMsg) {
        endMonitorGooglePay();
        JSONObject statusJson = new JSONObject();
        putLong(statusJson, "status", 1L);
        putLong(statusJson, "error_code", errorCode);
        JSONObject extraJson = new JSONObject();
        putString(extraJson, "product_id", productId);
        putString(extraJson, "order_id", orderId);
        putLong(extraJson, "error_code", errorCode);
        putString(extraJson, "error_msg", errorMsg);
        JSONObject allJson = withCommonParams(extraJson);
        reportEvent(STATUS_ALL_EVENT, statusJson, null, allJson);
        reportEvent(STATUS_ERROR_EVENT, statusJson, null, allJson);
    }

    /**
     * Every outcome goes to both sinks with an identical payload, EventMonitor first and then the
     * SDK monitor.
     */
    private void reportEvent(String eventName, JSONObject statusJson, JSONObject costJson, JSONObject extraJson) {
        EventMonitor.monitorEvent(eventName, statusJson, costJson, extraJson);
        // 上报给监控
        SdkMonitorManager.INSTANCE.monitorEvent(eventName, statusJson, costJson, extraJson);
    }
}
