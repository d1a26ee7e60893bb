/*
 * Keeps a stored age-gate status flag and a cooling-period start time in private
 * SharedPreferences, and answers age-gate checks against a server timestamp. judgeAgeGateNoUI
 * fetches the server time asynchronously and remembers it in memory. It then reports the window
 * type, the age limit and whether the stored cooling start lies within one day of that time.
 * modifyAgeGateNoUI persists the status and, when it is set to false after a successful fetch,
 * saves the remembered timestamp as the new cooling start. Window type and age limit come from
 * AccountManager2, falling back to DefaultStrategyHelper defaults.
 */
package app.toutiao

import android.content.Context
import android.content.SharedPreferences

import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.channel.R
import com.bytedance.ttgame.framework.module.network.IRetrofit
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.sdk.module.account.agegate.IAgeGateApi
import com.bytedance.ttgame.sdk.module.account.agegate.ServerTimestampResponse
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import app.main.AccountManager2

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import timber.log.Timber

/**
 * 无 UI 的年龄门状态管理
 */
object AgeGateNoUIManager {

    private const val TAG = "AgeGateNoUIManager"
    private const val STATUS_KEY = "ttgame_age_gate_status"
    private const val COOLING_PERIOD_KEY = "ttgame_age_gate_cooling_period_start_timestamp"

    /**
     * Created on first access, so SdkCoreData must already hold an application context by then;
     * the preferences file name reuses TAG.
     */
    private val prefs: SharedPreferences by lazy {
        SdkCoreData.getInstance().appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE)
    }
    private val retrofit: IRetrofit by lazy {
        // Throws a NullPointerException on first use if no IRetrofit service is registered.
        ModuleManager.getService(IRetrofit::class.java)!!
    }

    /**
     * Last server timestamp seen by processAgeGateParams; it lives only in memory, so it starts at
     * 0 in each new process until a fetch succeeds.
     */
    private var coolingPeriodStartTimestamp: Long = 0

    private fun getPreferences(): SharedPreferences = prefs

    /**
     * 查询本地保存的年龄门状态
     */
    @JvmStatic
    fun queryAgeGateNoUI(): Boolean {
        return getPreferences().getBoolean(STATUS_KEY, false)
    }

    /**
     * 更新本地年龄门状态
     */
    @JvmStatic
    fun modifyAgeGateNoUI(status: Boolean) {
        getPreferences().edit().putBoolean(STATUS_KEY, status).apply()
        // Only a false status records a cooling start, and only after a server timestamp has
        // arrived; e.g. a fetch returning 1700 followed by modifyAgeGateNoUI(false) stores 1700
        // under COOLING_PERIOD_KEY.
        if (!status && coolingPeriodStartTimestamp > 0) {
            setCoolingPeriodStartTimestamp(coolingPeriodStartTimestamp)
            Timber.tag(TAG).d("modifyAgeGate -> setAgeGateCoolingPeriodStartTimeStamp:$coolingPeriodStartTimestamp")
        }
    }

    /**
     * 获取服务端时间戳并判断年龄门参数
     * @param callback IAccountAgeGateCallback
     */
    @JvmStatic
    fun judgeAgeGateNoUI(callback: IAccountAgeGateCallback?) {
        Timber.tag(TAG).d("judgeAgeGate -> callback:$callback")

        // The request runs asynchronously, so the callback is notified from the methods below,
        // never before judgeAgeGateNoUI returns.
        retrofit.create(IAgeGateApi::class.java).serverTimestamp.enqueue(object : Callback<ServerTimestampResponse> {
            override fun onResponse(
                call: Call<ServerTimestampResponse>?,
                httpResponse: SsResponse<ServerTimestampResponse>?
            ) {
                Timber.tag(TAG).d("judgeAgeGate -> getServerTimeStamp onResponse, response: ${httpResponse?.body()}")
                val response = httpResponse?.body()
                // A response without a parsed body is reported as a network error with the
                // localized message.
                if (response == null) {
                    callback?.onFail(
                        ErrorCodes.NETWORK_ERROR,
                        SdkCoreData.getInstance().appContext.getString(R.string.gsdk_account_network_error)
                    )
                    return
                }
                if (response.isSuccess) {
                    processAgeGateParams(response.data.timestamp, callback)
                } else {
                    // Server-side failures pass through the server's own code and message
                    // unchanged.
                    callback?.onFail(response.code, response.message)
                }
            }

            override fun onFailure(call: Call<ServerTimestampResponse>?, e: Throwable?) {
                Timber.tag(TAG).d("judgeAgeGate -> getServerTimeStamp onFailure, message: $e")
                // Transport failures report an empty message when the exception or its message is
                // null.
                callback?.onFail(ErrorCodes.NETWORK_ERROR, e?.message.orEmpty())
            }
        })
    }

    /**
     * Get ageLimit
     */
    @JvmStatic
    fun getAgeLimit(): Int {
        val cloudManager = AccountManager2.getInstance()
        val ageLimit = cloudManager.getAgeLimit()
        // Any cloud value of zero or below counts as unset and is replaced by the default
        // strategy.
        return if (ageLimit <= 0) DefaultStrategyHelper.ageLimitDefaultStrategy() else ageLimit
    }

    @JvmStatic
    fun getWindowType(): Int {
        
        val cloudManager = AccountManager2.getInstance()
        val windowType = cloudManager.getWindowType()
        // Same fallback rule as getAgeLimit: zero or negative means use the default.
        return if (windowType <= 0) DefaultStrategyHelper.windowTypeDefaultStrategy() else windowType
    }

    @JvmStatic
    fun getCheckboxDefaultStatus(): Boolean {
        Timber.tag(TAG).d("getCheckboxDefaultStatus")
        val windowType = getWindowType()
        // Only TYPE_CHECK_BOX_DEFAULT_SELECTED yields true; every other window type yields false.
        val result = when (windowType) {
            AgeGateWithUIManager.WindowType.TYPE_CHECK_BOX_DEFAULT_SELECTED -> true
            else -> false
        }
        Timber.tag(TAG).d("getCheckboxDefaultStatus -> windowType:$windowType, result:$result")
        return result
    }

    private fun processAgeGateParams(timestamp: Long, callback: IAccountAgeGateCallback?) {
        // Remembers this server time so a later modifyAgeGateNoUI(false) can persist it as the
        // cooling start.
        coolingPeriodStartTimestamp = timestamp
        // This local shadows the field and holds the persisted start, not the timestamp just
        // stored above.
        val coolingPeriodStartTimestamp = getCoolingPeriodStartTimestamp()
        val windowType = getWindowType()
        val ageLimit = getAgeLimit()
        // One day is converted to 86400, so timestamps are compared as seconds; e.g. a stored
        // start of 1000 and a server time of 50000 gives 50000 < 87400, so still cooling, while a
        // stored 0 means no cooling period.
        val isInCoolingPeriod = coolingPeriodStartTimestamp > 0
                && timestamp < coolingPeriodStartTimestamp + TimeUnit.DAYS.toSeconds(1)

        callback?.onSuccess(timestamp, windowType, ageLimit, isInCoolingPeriod)
        Timber.tag(TAG).d("processAgeGateParams -> windowType:$windowType, ageLimit:$ageLimit, coolingPeriodStartTimestamp:$coolingPeriodStartTimestamp, isInCoolingPeriod:$isInCoolingPeriod")
    }

    private fun setCoolingPeriodStartTimestamp(timestamp: Long) {
        getPreferences().edit().putLong(COOLING_PERIOD_KEY, timestamp).apply()
    }

    private fun getCoolingPeriodStartTimestamp(): Long {
        return getPreferences().getLong(COOLING_PERIOD_KEY, 0)
    }
}
