package app.toutiao

import android.content.Context

/**
 * 账号 SDK 的人机验证提供者（宿主配置 AccountHostConfig.getIBdTruing 返回），默认实现为 DefaultAgeGateHandler
 */
interface CaptchaProvider {

    interface AgeGateCallback

    fun needsVerification(context: Context): Boolean

    fun showVerifyDialog(type: Int, callback: AgeGateCallback)

    fun forceDisable(): Boolean
}
