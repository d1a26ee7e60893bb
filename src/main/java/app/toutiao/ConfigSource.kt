package app.toutiao

import android.os.Looper

/**
 * What the settings are fetched for, and the thread they are fetched on.
 */
interface ConfigSource {
    fun getUserId(): String?
    fun getAppId(): String?
    fun getInstallId(): String?
    fun getDeviceId(): String?
    fun getLang(): String?
    fun getAppName(): String?
    fun getAppVersion(): String?
    fun getSDKVersion(): String?
    fun getChannel(): String?
    fun getRegion(): String
    fun getWorkerLooper(): Looper
}
