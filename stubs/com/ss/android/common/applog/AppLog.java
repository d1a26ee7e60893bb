// Stand-in for ByteDance's analytics SDK (AppLog), which has no public artifact: it keeps the ids it is given or
// makes, and records the events in memory instead of uploading them.
package com.ss.android.common.applog;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<JSONObject> EVENTS = new ArrayList<>();
    private static String serverDeviceId;
    private static String installId;
    private static String sessionKey;
    private static long userId;

    public static synchronized void setUserId(long id) {
        userId = id;
    }

    /** Records one event: {"event": name, "params": params, "user_id": the user id at that time}. */
    public static synchronized void onEvent(String event, JSONObject params) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event).put("params", params).put("user_id", userId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        EVENTS.add(record);
    }

    public static synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    static synchronized String serverDeviceId() {
        if (serverDeviceId == null) {
            serverDeviceId = newId();
        }
        return serverDeviceId;
    }

    static synchronized String installId() {
        if (installId == null) {
            installId = newId();
        }
        return installId;
    }

    static synchronized void sessionKey(String key) {
        sessionKey = key;
    }

    private static String newId() {
        return String.valueOf(RANDOM.nextLong() & Long.MAX_VALUE);
    }
}
