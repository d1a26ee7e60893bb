package app.toutiao;

import org.json.JSONObject;

public interface EventMonitor {

    void onEvent(String name, JSONObject params);

    void setAppLogInfo(long userId, String sessionKey);
}
