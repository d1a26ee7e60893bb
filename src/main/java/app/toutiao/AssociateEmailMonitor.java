package app.toutiao;

import android.os.SystemClock;

import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱关联监控：发送验证码、关联邮箱两步的结果与耗时
 */
public class AssociateEmailMonitor {

    private static final String SEND_CODE_EVENT = "gsdk_email_send_code";
    private static final String ASSOCIATE_EMAIL_EVENT = "gsdk_email_associate";

    private long sendCodeStartMs = 0;
    private long associateStartMs = 0;

    public void startSendCode() {
        sendCodeStartMs = SystemClock.uptimeMillis();
    }

    public void sendCodeSuccessMonitor(long userId) {
        report(SEND_CODE_EVENT, sendCodeStartMs, userId, 0, "");
    }

    public void sendCodeFailMonitor(long userId, int code, String msg) {
        report(SEND_CODE_EVENT, sendCodeStartMs, userId, code, msg);
    }

    public void startAssociateEmail() {
        associateStartMs = SystemClock.uptimeMillis();
    }

    public void associateEmailSuccessMonitor(long userId) {
        report(ASSOCIATE_EMAIL_EVENT, associateStartMs, userId, 0, "");
    }

    public void associateEmailFailMonitor(long userId, int code, String msg) {
        report(ASSOCIATE_EMAIL_EVENT, associateStartMs, userId, code, msg);
    }

    private void report(String eventName, long startMs, long userId, int code, String msg) {
        JSONObject statusJson = new JSONObject();
        JSONObject costJson = new JSONObject();
        JSONObject extraJson = new JSONObject();
        try {
            statusJson.put("status", code == 0 ? 0 : 1);
            costJson.put("duration", startMs > 0 ? SystemClock.uptimeMillis() - startMs : 0);
            extraJson.put("user_id", userId);
            extraJson.put("error_code", code);
            extraJson.put("error_msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkMonitorManager.INSTANCE.monitorEvent(eventName, statusJson, costJson, extraJson);
    }
}
