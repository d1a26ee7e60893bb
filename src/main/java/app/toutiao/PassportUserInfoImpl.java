package app.toutiao;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 由 passport 应答的 data 解析出的用户：user_id、name、screen_name、avatar_url、connects[{platform, platform_screen_name}]
 */
public class PassportUserInfoImpl implements PassportUserInfo {
    public String screenName;
    private final long userId;
    private final String userName;
    private final String avatarUrl;
    private final Map<String, PassportBindEntry> bindMap = new HashMap<>();
    private final JSONObject rawData;

    PassportUserInfoImpl(JSONObject data) {
        rawData = data;
        userId = data.optLong("user_id");
        userName = data.optString("name");
        screenName = data.optString("screen_name");
        avatarUrl = data.optString("avatar_url");
        JSONArray connects = data.optJSONArray("connects");
        for (int i = 0; connects != null && i < connects.length(); i++) {
            JSONObject connect = connects.optJSONObject(i);
            String platform = connect.optString("platform");
            bindMap.put(platform, new PassportBindEntry(platform, connect.optString("platform_screen_name")));
        }
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public Map<String, PassportBindEntry> getBindMap() {
        return bindMap;
    }

    @Override
    public JSONObject getRawData() {
        return rawData;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
