package app.toutiao;

import org.json.JSONObject;

/**
 * 平台个人信息结果
 */
public class ProfileResponse extends BaseEvent {
    public int platformErrorCode;
    public JSONObject profile;

    public ProfileResponse(boolean success, int type) {
        super(success, type);
    }
}
