/*
 * Configures the BdTuring verification SDK from the shared SdkCoreData settings and device IDs,
 * then shows its verify dialog and relays the result to a SharkCallback. A null callback ends the
 * call silently, and a null activity fails at once with code -1. Otherwise the server shark code
 * picks the challenge and the server region picks the Turing region. Each call re-initialises the
 * singleton with a fresh config before setting the challenge code.
 */
package app.toutiao

import android.app.Activity
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.ss.android.common.applog.TeaAgent
import g.main.AppInfoUtils
import java.util.Locale
import org.json.JSONObject
import timber.log.Timber

object SharkProcessingHelper {
    private const val TAG = "SharkProcessingHelper"

    @JvmStatic
    fun showSharkProcessingDialog(
        activity: Activity?,
        serverSharkCode: Int,
        callback: SharkCallback?,
    ) {
        Timber.tag(TAG)
            .d("showSharkProcessingDialog -> activity: ${activity}, serverSharkCode: ${serverSharkCode}, callback: ${callback}")
        if (callback == null) {
            return
        }
        if (activity == null) {
            callback.onFail(-1, null, callback)
            return
        }

        val regionType = toRegionType(SdkCoreData.getInstance().config.serverRegion)
        Timber.tag(TAG).d("showSharkProcessingDialog -> regionType: ${regionType}")
        // The app version is the numeric version code passed as a string.
        val turingConfig = TuringConfig.Builder()
            .appId(SdkCoreData.getInstance().config.appId)
            .appName(AppInfoUtils.getAppName(SdkCoreData.getInstance().appContext))
            .appVersion("${AppInfoUtils.getAppVersionCode(SdkCoreData.getInstance().appContext)}")
            .language(Locale.getDefault().language)
            .channel(SdkCoreData.getInstance().config.channel)
            .deviceId(TeaAgent.getServerDeviceId())
            .installId(TeaAgent.getInstallId())
            .regionType(regionType)
            .build(SdkCoreData.getInstance().appContext)
        val bdTuring = BdTuring.getInstance().init(turingConfig)

        val config = bdTuring.config
        // Codes other than the click and slider shark codes give -1, which is still set, and the
        // dialog is still shown.
        val challengeCode = toChallengeCode(serverSharkCode)
        Timber.tag(TAG).d("showSharkProcessingDialog -> challengeCode: ${challengeCode}")
        config.setChallengeCode(challengeCode)
        // 2 为验证弹窗的展示类型
        bdTuring.showVerifyDialog(
            activity,
            2,
            object : VerifyCallback {
                override fun onSuccess(code: Int, json: JSONObject?) {
                    Timber.tag(TAG)
                        .d("showSharkProcessingDialog -> showVerifyDialog -> onSuccess -> code: ${code}, json: ${json?.toString()}")
                    callback.onSuccess()
                }

                override fun onFail(code: Int, json: JSONObject?) {
                    Timber.tag(TAG)
                        .d("showSharkProcessingDialog -> showVerifyDialog -> onFail -> code: ${code}, json: ${json?.toString()}")
                    // The verify code and JSON pass through unchanged, with the caller's own
                    // callback as the third argument.
                    callback.onFail(code, json, callback)
                }
            })
    }

    interface SharkCallback {
        fun onSuccess()

        /**
         * Receives the failing callback itself as the last argument, and the null-activity path
         * passes null JSON.
         */
        fun onFail(code: Int, json: JSONObject?, callback: SharkCallback?)
    }

    private fun toChallengeCode(sharkCode: Int): Int {
        return when (sharkCode) {
            ErrorCodes.SUCCESSION_CODE_SHARK_CLICK -> 1104
            ErrorCodes.SUCCESSION_CODE_SHARK_SLIDER -> 1105
            else -> -1
        }
    }

    /**
     * Region 0 is China, 10 is Singapore and 20 is US East; any other value, such as 30, also
     * falls back to Singapore.
     */
    private fun toRegionType(serverRegion: Int): TuringConfig.RegionType {
        return when (serverRegion) {
            0 -> TuringConfig.RegionType.REGION_CHINA
            10 -> TuringConfig.RegionType.REGION_SINGAPOER
            20 -> TuringConfig.RegionType.REGION_USA_EAST
            else -> TuringConfig.RegionType.REGION_SINGAPOER
        }
    }
}
