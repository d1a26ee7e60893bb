package app.toutiao;

import org.json.JSONObject;

public class BeatResult extends BaseEvent {
    public JSONObject result;
    public String errorName;

    public BeatResult(boolean success, int type) {
        super(success, type);
    }
}
