package app.main;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import timber.log.Timber;

/**
 * 监控事件转发为埋点：status、cost、extra 合并成一个事件上报
 */
public class EventMonitor {

    public static void monitorEvent(String event, JSONObject status, JSONObject cost, JSONObject extra) {
        JSONObject params = new JSONObject();
        for (JSONObject part : new JSONObject[]{status, cost, extra}) {
            if (part == null) continue;
            Iterator<String> keys = part.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    params.put(key, part.opt(key));
                } catch (JSONException e) {
                    Timber.tag("EventMonitor").e(e.getLocalizedMessage());
                }
            }
        }
        SdkCoreData.getInstance().sendLog(event, params);
    }
}
