package app.main;

import android.os.SystemClock;

import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

import app.toutiao.BaseMonitor;

import org.json.JSONObject;

/**
 * 创建订单的监控：耗时与结果
 */
public class OrderRecord extends BaseMonitor {

    private static final String CREATE_ORDER_EVENT = "gsdk_create_order_status_all";

    private final String productId;
    private final String sdkOpenId;
    private long startTimeMs;

    public OrderRecord(String productId, String sdkOpenId) {
        this.productId = productId;
        this.sdkOpenId = sdkOpenId;
    }

    public void monitorCreateOrderBegin() {
        startTimeMs = SystemClock.uptimeMillis();
    }

    public void monitorCreateOrderSuccess() {
        JSONObject status = new JSONObject();
        putLong(status, "status", 0L);
        report(status, new JSONObject());
    }

    public void monitorCreateOrderFail(int code, String msg) {
        JSONObject status = new JSONObject();
        putLong(status, "status", 1L);
        putLong(status, "error_code", code);
        JSONObject extra = new JSONObject();
        putString(extra, "error_msg", msg);
        report(status, extra);
    }

    private void report(JSONObject status, JSONObject extra) {
        JSONObject cost = new JSONObject();
        putLong(cost, "duration", SystemClock.uptimeMillis() - startTimeMs);
        putString(extra, "product_id", productId);
        putString(extra, "sdk_open_id", sdkOpenId);
        SdkMonitorManager.INSTANCE.monitorEvent(CREATE_ORDER_EVENT, status, cost, withCommonParams(extra));
    }
}
