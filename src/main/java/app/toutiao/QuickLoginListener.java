package app.toutiao;

import org.json.JSONObject;

public interface QuickLoginListener extends PassportAuthCallbackResult {

    JSONObject onSendEvent();
}
