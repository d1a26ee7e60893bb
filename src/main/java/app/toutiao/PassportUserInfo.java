package app.toutiao;

import org.json.JSONObject;

import java.util.Map;

public interface PassportUserInfo {

    long getUserId();

    Map<String, PassportBindEntry> getBindMap();

    JSONObject getRawData();
}
