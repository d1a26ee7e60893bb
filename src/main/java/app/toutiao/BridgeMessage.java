package app.toutiao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message between the SDK and the verify page's JavaScript: {code, msg_type, func, callback_id, data}.
 */
public class BridgeMessage {
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG_TYPE = "msg_type";
    private static final String KEY_FUNC = "func";
    private static final String KEY_CALLBACK_ID = "callback_id";
    private static final String KEY_DATA = "data";

    /** the id the page gave its call, which the answer carries back */
    public final String callbackId;

    public BridgeMessage(String callbackId) {
        this.callbackId = callbackId;
    }

    /** the SDK's answer to a call of the page */
    public static JSONObject parseNativeResponse(int code, String msgType, JSONObject data, BridgeMessage request)
            throws JSONException {
        JSONObject message = new JSONObject();
        message.put(KEY_CODE, code);
        message.put(KEY_MSG_TYPE, msgType);
        message.put(KEY_CALLBACK_ID, request.callbackId);
        message.put(KEY_DATA, data);
        return message;
    }

    /** a call of the SDK to the page's function; null when it can't be built */
    public static String parseNativeCallJs(int code, String func, String msgType, JSONObject data,
                                           String callbackId) {
        try {
            JSONObject message = new JSONObject();
            message.put(KEY_CODE, code);
            message.put(KEY_FUNC, func);
            message.put(KEY_MSG_TYPE, msgType);
            message.put(KEY_CALLBACK_ID, callbackId);
            message.put(KEY_DATA, data);
            return message.toString();
        } catch (JSONException e) {
            DebugLog.printException(e);
            return null;
        }
    }

    /** the events (data.data) of an answer to the page's getData call; null when it holds none */
    public static JSONArray parseGetDataResponse(String message) {
        try {
            JSONObject data = new JSONObject(message).optJSONObject(KEY_DATA);
            return data == null ? null : data.optJSONArray(KEY_DATA);
        } catch (JSONException e) {
            DebugLog.printException(e);
            return null;
        }
    }
}
