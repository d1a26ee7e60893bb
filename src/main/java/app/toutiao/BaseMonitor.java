package app.toutiao;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 监控上报的基类：JSON 组装与公共参数
 */
public abstract class BaseMonitor {

    protected void putLong(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Timber.tag("{PayService}").e(e.getLocalizedMessage());
        }
    }

    protected void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Timber.tag("{PayService}").e(e.getLocalizedMessage());
        }
    }

    protected JSONObject withCommonParams(JSONObject json) {
        putString(json, "sdk_version", PayBuildConfig.VERSION_NAME);
        putString(json, "device_id", AppLogContext.getInstance().getServerDeviceId());
        return json;
    }
}
