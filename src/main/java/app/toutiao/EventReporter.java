/*
 * Collects verification analytics events as JSON and stamps each with app and device fields plus
 * shared common params. Each event then goes either to a host EventClient or into a bounded
 * in-memory queue for the web page. Above a threshold, a ReportHandler message asks for queued
 * events to move into EventDatabase. reportEventToJs, responseGetDataToJs and
 * reportSingleDbEventToJs drain the queue or database and push a batch through the JsBridge,
 * storing it back in the database when the call fails. Touch samples also sit in a lock-guarded
 * list that responseGetTouchToJs hands over and clears, and verifyStart should run first because
 * duration fields measure from it.
 */
package app.toutiao;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers share one start time, one common-param map, one touch
 * list and one event queue.
 */
public class EventReporter {
    private static final String TAG = "EventReport";

    /**
     * Set only by verifyStart; duration fields are now minus this value, so before the first
     * verifyStart it is 0 and a duration equals the current epoch time in milliseconds.
     */
    private static long mStartTime;

    /// 弹窗弹出
    public static final String DIALOG_POP = "turing_verify_pop";
    /// 弹窗冲突
    public static final String DIALOG_OVERRIDE = "turing_verify_pop_override";
    /// 点击蒙层收起
    public static final String DIALOG_CLOSE_FB_MASK = "turing_verify_close_fb_mask";
    /// 点击关闭收起
    public static final String DIALOG_CLOSE_FB_CLOSE = "turing_verify_close_fb_close";
    /**
     * Accepted by statisticFeedbackCloseByReason along with the other three close reasons, and
     * like them it is reported under its own name as the event.
     */
    public static final String DIALOG_CLOSE_FB_FEEDBACK = "turing_verify_close_fb_feedback";
    /// 系统返回按钮
    public static final String DIALOG_CLOSE_FB_SYSTEM = "turing_verify_close_fb_system";
    /// 系统不支持
    public static final String SYSTEM_TOO_LOW = "turing_verify_system_low";
    /// 加载成功
    public static final String WEBVIEW_LOAD_SUCCESS = "turing_verify_webview_success";
    /// 加载失败
    public static final String WEBVIEW_LOAD_FAIL = "turing_verify_webview_fail";
    /// 验证结果
    public static final String VERIFY_RESULT = "turing_verify_result";
    /// Js call Native
    public static final String JS_CALL_NATIVE = "turing_verify_bridge_2_sdk";
    /// Native call Js
    public static final String NATIVE_CALL_JS = "turing_verify_bridge_2_fe";
    /// 横竖屏初始化方向
    public static final String SCREEN_ORIENTATION = "turing_verify_orientation";
    /// 横竖屏方向变化
    public static final String SCREEN_ORIENTATION_CHANGE = "turing_verify_orientation_change";

    // 滑动事件
    public static final String TOUCH_EVENT = "touch_event";

    /**
     * Event names used by statisticSdkInit, statisticFetchConfig, statisticDialogBackground and
     * statisticError respectively.
     */
    public static final String SDK_INIT = "turing_verify_init_sdk";

    public static final String SDK_FETCH_CONFIG = "turing_verify_fetch_config";
    public static final String DIALOG_BACKGROUND = "turing_verify_background";
    public static final String COMMON_ERR = "turing_verify_err_msg";

    private static final String KEY_CODE = "code";
    private static final String KEY_MODE = "mode";
    private static final String KEY_TYPE = "type";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_CHALLENGE_CODE = "challenge_code";
    private static final String KEY_OS_VERSION = "os_version";
    private static final String KEY_DATA = "data";
    private static final String KEY_MSG = "msg";
    private static final String KEY_NAME = "name";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_RESULT = "result";
    private static final String KEY_EVENT = "event";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_COMMON = "common";

    /**
     * Extra key/value pairs copied into every event by addCommonParams; updateCommonParams builds
     * a new map and swaps it in rather than editing this one, so a loop already iterating the
     * previous map keeps its own snapshot.
     */
    private static Map<String, String> commonParams = new HashMap<>();

    /**
     * Guards motionList, which statisticUserMotion appends to and buildTouchResponse copies and
     * clears; because the lock is reentrant, clearMotionList can take it again while
     * buildTouchResponse already holds it.
     */
    private static ReentrantLock motionLock = new ReentrantLock();
    private static List<JSONObject> motionList = new LinkedList<>();

    /**
     * Call when a verification begins; every later duration field is measured from this moment.
     */
    public static void verifyStart() {
        mStartTime = System.currentTimeMillis();
    }

    /**
     * If the thread is interrupted while waiting, lockInterruptibly throws, the list is left
     * untouched and the exception is only printed.
     */
    public static void clearMotionList() {
        try {
            motionLock.lockInterruptibly();
            motionList.clear();
            motionLock.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared shape of the statistic methods: build a small payload and pass it to onEvent; if a
     * put throws JSONException, the event is dropped after logging.
     */
    public static void statisticDialogPop(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, type);
        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        onEvent(DIALOG_POP, json);
    }

    public static void statisticDialogConfilct(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, type);
        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        onEvent(DIALOG_OVERRIDE, json);
    }

    public static void statisticSdkInit(long duration) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_DURATION, duration);
        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        onEvent(SDK_INIT, json);
    }


    public static void statisticDialogBackground(long duration) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_DURATION, duration);
        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        onEvent(DIALOG_BACKGROUND, json);
    }

    public static void statisticFetchConfig(long duration, int result) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_DURATION, duration);
            json.put(KEY_RESULT, result);

        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        onEvent(SDK_FETCH_CONFIG, json);
    }

    /**
     * Only the four close-reason constants produce an event; any other string falls through the
     * switch and nothing is reported.
     */
    public static void statisticFeedbackCloseByReason(String reason) {
        switch (reason) {
            case EventReporter.DIALOG_CLOSE_FB_CLOSE:
            case EventReporter.DIALOG_CLOSE_FB_FEEDBACK:
            case EventReporter.DIALOG_CLOSE_FB_MASK:
            case EventReporter.DIALOG_CLOSE_FB_SYSTEM:
                JSONObject json = new JSONObject();
                try {
                    // Example: verifyStart at 10000 ms and a close at 12500 ms gives duration
                    // 2500.
                    json.put(KEY_DURATION, System.currentTimeMillis() - mStartTime);
                } catch (JSONException e) {
                    DebugLog.printException(e);
                    return;
                }
                onEvent(reason, json);
                break;
        }
    }

    public static void statisticSystemTooLow(int type, int os) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, type);
            json.put(KEY_OS_VERSION, os);
        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        onEvent(SYSTEM_TOO_LOW, json);
    }

    public static void statisticLoadPageSuccess(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_DURATION, System.currentTimeMillis() - mStartTime);
            json.put(KEY_TYPE, type);
        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        onEvent(WEBVIEW_LOAD_SUCCESS, json);
    }

    public static void statisticLoadPageFail(int type, int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_DURATION, System.currentTimeMillis() - mStartTime);
            json.put(KEY_TYPE, type);
            json.put(KEY_CODE, code);
            // A null msg is skipped, so the payload then carries only duration, type and code.
            if (msg != null) {
                json.put(KEY_MSG, msg);
            }
        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        onEvent(WEBVIEW_LOAD_FAIL, json);

    }

    public static void statisticVerifyResult(int result, String mode, int challengeCode) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_DURATION, System.currentTimeMillis() - mStartTime);
            json.put(KEY_MODE, mode);
            json.put(KEY_CHALLENGE_CODE, challengeCode);
            json.put(KEY_RESULT, result);
        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        onEvent(VERIFY_RESULT, json);
    }

    /**
     * The same name payload is sent under JS_CALL_NATIVE when isCallSdk is true and under
     * NATIVE_CALL_JS otherwise.
     */
    public static void statisticJsBridgeCall(boolean isCallSdk, String name) {

        JSONObject params = new JSONObject();
        String type;
        try {
            params.put(KEY_NAME, name);
            if (isCallSdk) {
                type = JS_CALL_NATIVE;
            } else {
                type = NATIVE_CALL_JS;
            }
        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        onEvent(type, params);
    }

    public static void statisticOrientation(int orientation) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_ORIENTATION, orientation);
        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        onEvent(SCREEN_ORIENTATION, params);
    }

    public static void statisticOrientationChange(int orientation) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_ORIENTATION, orientation);
        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        onEvent(SCREEN_ORIENTATION_CHANGE, params);
    }

    public static void statisticError(String msg) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_MSG, msg);
        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        onEvent(COMMON_ERR, params);
    }

    /**
     * Each sample is reported as a TOUCH_EVENT and also kept in motionList until the page asks for
     * touches; action goes out under the key phase and touchMajor under majorRadius.
     */
    public static void statisticUserMotion(long timestamp,float force, float touchMajor,
                                           int action,float x, float y) {
        JSONObject params = new JSONObject();
        try {
            params.put("timestamp",timestamp);
            params.put("force",force);
            params.put("majorRadius",touchMajor);
            params.put("phase",action);
            params.put("x",x);
            params.put("y",y);
        } catch (JSONException e) {
            DebugLog.printException(e);
            return;
        }
        // onEvent adds the event name and common fields to params before it is stored, so the list
        // holds the stamped object, not only the six touch values.
        onEvent(TOUCH_EVENT, params);
        try {
            // If interrupted while waiting for the lock, the sample has already been reported but
            // is not added to the list.
            motionLock.lockInterruptibly();
            motionList.add(params);
            motionLock.unlock();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies all stored samples into an array and clears the list while holding the same lock, so
     * no sample can be appended between copy and clear. The array is then wrapped as a bridge
     * callback for req, and any exception yields null.
     */
    private static String buildTouchResponse(BridgeMessage req){
        statisticJsBridgeCall(false, "bytedcert.getTouch");
        String msg = null;
        try {
            JSONObject object = new JSONObject();
            object.put("os_name","android");
            motionLock.lockInterruptibly();
            JSONArray array = new JSONArray(motionList);
            clearMotionList();
            motionLock.unlock();
            object.put("touch",array);
            msg = BridgeMessage.parseNativeResponse(1,"callback",object,req).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Returns false when no JsBridge is registered or callJsCode reports failure; the touch
     * samples were already cleared and are not saved again.
     */
    public static boolean responseGetTouchToJs(BridgeMessage req) {
        String msg = buildTouchResponse(req);
        boolean success = false;
        JsBridge bridge = AppConfigHolder.getInstance().getJsBridge();
        if (bridge != null) {
            success = bridge.callJsCode(msg);
        }
        return success;
    }

    /**
     * Merges into a copy: a null value removes the key, and any other value adds or overwrites it.
     * Example: current {a=1} and update {a=null, b=2} give {b=2}. A null map throws inside the try
     * and leaves the old map in place.
     */
    public static void updateCommonParams(Map<String, String> params) {
        try {
            Map<String, String> mergeParams = new HashMap<>();
            mergeParams.putAll(commonParams);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    mergeParams.remove(key);
                } else {
                    mergeParams.put(key, value);
                }
            }
            commonParams = mergeParams;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates params in place by adding the event name and common fields. It then sends the event
     * to the host EventClient or to the JavaScript queue, never both.
     */
    public static void onEvent(String event, JSONObject params) {
        // Null or empty event names are dropped before params is touched.
        if (TextUtils.isEmpty(event)) return;

        try {
            params.put(KEY_EVENT, event);
        } catch (Exception e) {
            DebugLog.printException(e);
        }
        addCommonParams(params);
        boolean hasReported = false;
        EventClient client = AppConfigHolder.getInstance().getConfig().getEventClient();
        // The native path needs both the switch on and an EventClient configured; otherwise the
        // event goes to the queue.
        if (NativeReportSwitch.INSTANCE.getUseNativeReport() && null != client) {
            try {
                params.put("params_for_special", "turing");
            } catch (Exception e) {
                DebugLog.printException(e);
            }
            // Only the name handed to the client is prefixed, e.g. touch_event becomes
            // turing_touch_event while turing_verify_pop is unchanged; the event field already
            // stored in params keeps the unprefixed name.
            if (!event.startsWith("turing_")) {
                event = "turing_" + event;
            }
            hasReported = true;
            client.onEvent(event, params);
            if (DebugLog.isDebug()) {
                DebugLog.d("event", "native:" + event);
            }
        }
        if (!hasReported) {
            enqueueEvent(params);
            if (DebugLog.isDebug()) {
                DebugLog.d("event", "h5:" + event);
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.d("event", params.toString());
        }
    }

    /**
     * Payload keys with the same names as these fields are replaced. The fixed config fields go in
     * first and commonParams last, so a common param wins over a config field of the same name. A
     * getter that throws stops the remaining puts, but the event is still sent with the fields
     * added so far.
     */
    private static void addCommonParams(JSONObject params) {
        try {
            TuringConfig config = AppConfigHolder.getInstance().getConfig();
            params.put("channel", config.getChannel());
            params.put("app_name", config.getAppName());
            params.put("app_version", config.getAppVersion());
            params.put("aid", config.getAppId());
            params.put("sdk_version", config.getSdkVersion());
            params.put("device_brand", config.getDeviceBrand());
            params.put("device_model", config.getDeviceModel());
            params.put("os_version", config.getOsVersion());
            params.put("os_name", config.getOsName());
            params.put("locale", config.getLocale());
            params.put("iid", config.getInstallId());
            params.put("user_id", config.getUserId());
            params.put("did", config.getDeviceId());
            params.put("time", System.currentTimeMillis());
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            DebugLog.printException(e);
        }
    }

    /**
     * Capacity of eventQueue and the most entries one drainQueue call takes.
     */
    public static final int MAX_SIZE = 500;
    /**
     * Queue size above which enqueueEvent asks ReportHandler to move queued events to the
     * database.
     */
    public static final int THREHOLD_SIZE = 100;

    /**
     * Holds each event as JSON text, so later changes to its JSONObject do not reach the queued
     * copy.
     */
    private static LinkedBlockingQueue<String> eventQueue = new LinkedBlockingQueue<>(MAX_SIZE);

    private static void enqueueEvent(JSONObject params) {
        eventQueue.add(params.toString());
        // Example: the 101st queued event makes the size 101, which is above 100 and posts
        // MSG_SAVE_QUEUED_EVENTS; each further enqueue while the size stays above 100 posts
        // another message.
        if (eventQueue.size() > THREHOLD_SIZE) {
            // move queued events to the database
            ReportHandler.getInstance().sendMessage(ReportHandler.MSG_SAVE_QUEUED_EVENTS, null);
        }
    }

    /**
     * Returns null when the queue is empty, which dispatchToJs treats as nothing to send.
     */
    private static String drainReportMessage() {
        return buildReportMessage(drainQueue(eventQueue));
    }

    /**
     * 构建单个report消息体
     */
    private static String buildReportMessage(JSONArray array) {
        // Null or empty input gives null, and both insertToDb and dispatchToJs skip a null
        // message.
        if (array == null || array.length() == 0) return null;

        JSONObject data = new JSONObject();
        try {
            data.put(KEY_DATA, array);
        } catch (JSONException e) {
            DebugLog.printException(e);
            return null;
        }
        // The batch goes under the data key and is wrapped by BridgeMessage as a
        // native-to-JavaScript call message.
        return BridgeMessage.parseNativeCallJs(1, "bytedcert.verifyReport", "call", data, "bytedcert.verifyReport");
    }

    /**
     * Answers a page request for queued events; an empty queue still yields a callback with an
     * empty data array, while a JSONException yields null.
     */
    private static String buildDataResponse(BridgeMessage req) {

        statisticJsBridgeCall(false, "bytedcert.getData");
        JSONArray array = drainQueue(eventQueue);
        if (array == null) {
            array = new JSONArray();
        }
        JSONObject data = new JSONObject();
        String msg = null;

        try {
            data.put(KEY_DATA, array);
            msg = BridgeMessage.parseNativeResponse(1, "callback", data, req).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }



    /**
     * Takes at most MAX_SIZE entries in queue order and returns null, not an empty array, when
     * none were waiting. Each element is the event's JSON text as a string, not a nested object.
     */
    private static JSONArray drainQueue(LinkedBlockingQueue<String> queue) {
        LinkedList<String> msgList = new LinkedList<>();
        int count = queue.drainTo(msgList, MAX_SIZE);
        if (count == 0) return null;

        return new JSONArray(msgList);
    }

    /**
     * Null or empty arrays are ignored; otherwise the whole array is stored as a single
     * report-message row.
     */
    static void saveEvents(JSONArray array) {
        if (array == null || array.length() == 0) return;
        insertToDb(buildReportMessage(array));
    }

    /**
     * Each stored row is a complete report message, so reportSingleDbEventToJs can send a row to
     * JavaScript without rebuilding it.
     */
    private static void insertToDb(String message) {

        if (message == null) return;
        EventDatabase db = EventDatabase.getInstance();
        db.insert("turing_event", message);
    }

    /**
     * Moves up to MAX_SIZE queued events into the database as one row.
     */
    static void saveQueuedEvents() {
        saveEvents(drainQueue(eventQueue));
    }

    /**
     * Sends msg through the JsBridge, and on a missing bridge or a failed call stores the content
     * so it is kept. needSave marks a getData response whose event array must be extracted and
     * re-wrapped as a report message; without it, msg is already a report message and is stored
     * verbatim.
     */
    private static boolean dispatchToJs(String msg, boolean needSave) {
        boolean success = false;
        if (msg == null) return success;
        JsBridge bridge = AppConfigHolder.getInstance().getJsBridge();
        if (bridge != null) {
            success = bridge.callJsCode(msg);
        }
        if (!success) {
            if (needSave) {
                JSONArray array = BridgeMessage.parseGetDataResponse(msg);
                saveEvents(array);
            } else {
                insertToDb(msg);
            }
        }
        return success;
    }



    /**
     * Drains up to MAX_SIZE queued events into one report and returns false when nothing was
     * queued; a report that fails to send is kept in the database.
     */
    public static boolean reportEventToJs() {
        return dispatchToJs(drainReportMessage(), false);
    }

    /**
     * Replies to a page request with the drained queue; on failure the events are re-wrapped as a
     * report and saved.
     */
    public static boolean responseGetDataToJs(BridgeMessage req) {
        return dispatchToJs(buildDataResponse(req), true);
    }

    /**
     * Removes one row before sending it and returns false when the table has none; if sending
     * fails, dispatchToJs inserts the same message again, so the row ends up back in the database.
     */
    public static boolean reportSingleDbEventToJs() {
        EventDatabase db = EventDatabase.getInstance();
        String msg = db.queryAndDelete("turing_event");
        if (msg == null) {
            return false;
        }
        return dispatchToJs(msg, false);
    }

}
