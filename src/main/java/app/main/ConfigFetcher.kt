package app.main

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.bytedance.ttgame.core.SdkEngineCallback
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import timber.log.Timber

/**
 * Registers this device for the game (its app key) with the GSDK server and keeps the device id the server answers;
 * the channel's init result carries it.
 */
object ConfigFetcher {
    private const val TAG = "ConfigFetcher"

    /** The registered device id, empty until a fetch succeeds. */
    @Volatile
    var did: String = ""
        private set

    fun fetch(appKey: String?, callback: ICallback<SdkEngineCallback>, isRetry: Boolean) {
        Timber.tag(TAG).d("fetch -> appKey: $appKey, isRetry: $isRetry")
        val api = ModuleManager.getService(IRetrofitService::class.java)!!
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
            .create(DeviceApi::class.java)
        api.register(true, mapOf("app_key" to appKey.orEmpty())).enqueue(object : Callback<SdkEngineCallback> {
            override fun onResponse(call: Call<SdkEngineCallback>, response: SsResponse<SdkEngineCallback>) {
                val result = response.body()
                if (result != null && result.code == 0 && !result.did.isNullOrEmpty()) {
                    did = result.did
                    callback.onSuccess(result)
                } else {
                    callback.onFailed(result ?: failure(response.code(), "device register failed: HTTP ${response.code()}"))
                }
            }

            override fun onFailure(call: Call<SdkEngineCallback>, t: Throwable) {
                callback.onFailed(failure(-1, t.toString()))
            }
        })
    }

    private fun failure(code: Int, message: String) = SdkEngineCallback().also {
        it.code = code
        it.message = message
    }

    interface DeviceApi {
        @FormUrlEncoded
        @POST("gsdk/device/register")
        fun register(@AddCommonParam needCommon: Boolean, @FieldMap params: Map<String, String>): Call<SdkEngineCallback>
    }
}
