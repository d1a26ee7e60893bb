package app.toutiao;

import org.json.JSONObject;

/**
 * The host's event sink, reporting the verification events natively instead of through the verify page.
 */
public interface EventClient {
    void onEvent(String event, JSONObject params);
}
