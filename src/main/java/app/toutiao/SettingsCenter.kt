package app.toutiao

import android.content.Context
import android.net.Uri
import android.os.Handler
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The risk verification's settings, fetched once from the server ({service: {url_host, url_cdn, ...}}).
 */
object SettingsCenter {
    private const val SETTINGS_PATH = "turing/settings"

    @Volatile
    private var settings = JSONObject()
    private val callbacks = CopyOnWriteArrayList<Network.ResponseListener>()

    fun init(context: Context, source: ConfigSource) {
        val url = Uri.parse(ChannelConstants.GSDK_SERVER_URL + SETTINGS_PATH).buildUpon()
            .appendQueryParameter("aid", source.getAppId())
            .appendQueryParameter("app_name", source.getAppName())
            .appendQueryParameter("app_version", source.getAppVersion())
            .appendQueryParameter("sdk_version", source.getSDKVersion())
            .appendQueryParameter("channel", source.getChannel())
            .appendQueryParameter("lang", source.getLang())
            .appendQueryParameter("region", source.getRegion())
            .appendQueryParameter("user_id", source.getUserId())
            .appendQueryParameter("iid", source.getInstallId())
            .appendQueryParameter("did", source.getDeviceId())
            .build().toString()
        Handler(source.getWorkerLooper()).post {
            Network.get(url, object : Network.ResponseListener {
                override fun onResponse(status: Int, body: String?, costTime: Long) {
                    if (body != null) {
                        try {
                            settings = JSONObject(body)
                        } catch (e: Exception) {
                            DebugLog.printException(e)
                        }
                    }
                    callbacks.forEach { it.onResponse(status, body, costTime) }
                }
            })
        }
    }

    fun addCallback(callback: Network.ResponseListener) {
        callbacks.add(callback)
    }

    /** the settings of one service ("common", "sms", "verify", "qa"); empty until fetched */
    fun getServiceSettings(service: String?): JSONObject = service?.let { settings.optJSONObject(it) } ?: JSONObject()

    fun getHost(service: String?): String? = getServiceSettings(service).optString("url_host", null)

    fun getCDN(service: String?): String? = getServiceSettings(service).optString("url_cdn", null)
}
