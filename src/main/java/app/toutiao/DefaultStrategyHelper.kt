/*
 * Chooses an age-gate window type and a minimum age for the device's country, using the country
 * code from the location service or, when that is absent or empty, from the default locale. Both
 * functions resolve the code the same way and then look it up in a static table; an unmatched code
 * yields TYPE_CHECK_BOX_DEFAULT_NOT_SELECTED or 13. The location service is created once, on first
 * use by either function, and shared. The window-type values are the constants from
 * AgeGateWithUIManager.WindowType, so they line up with the switch in ageGateWithUI.
 */
package app.toutiao

import app.toutiao.AgeGateWithUIManager.WindowType.Companion.TYPE_AGE_CONFIRM
import app.toutiao.AgeGateWithUIManager.WindowType.Companion.TYPE_DATE_SELECT
import app.toutiao.AgeGateWithUIManager.WindowType.Companion.TYPE_YEAR_SELECT
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import java.util.Locale
import timber.log.Timber

/**
 * 策略类
 *
 */
class DefaultStrategyHelper {

    /**
     * All state and both functions live in the companion, so they are shared and need no instance.
     */
    companion object {
        private const val TAG = "DefaultStrategyHelper"

        /**
         * Returned by ageLimitDefaultStrategy for any country missing from ageLimitByCountry.
         */
        private const val DEFAULT_AGE_LIMIT = 13

        /**
         * Kotlin's default lazy is synchronized, so LocationServiceProvider is built once even if
         * first accessed from several threads.
         */
        private val locationServiceLazy = lazy { LocationServiceProvider() }

        /**
         * Each read goes through the lazy holder; only the first read constructs the provider.
         */
        private val locationService: ILocationCommonService
            get() = locationServiceLazy.value

        /**
         * 窗口类型与国家地区对应关系
         */
        private val windowTypeByCountry = mutableMapOf<String, Int>().apply {
            // 类型1：年、月、日选择器
            put("US", TYPE_DATE_SELECT)

            // 类型2：年龄确认弹窗
            put("KR", TYPE_AGE_CONFIRM)
            // Lookups use exact string keys, so a country code must arrive in this uppercase
            // two-letter form to match; anything else falls to the check-box default.
            put("RU", TYPE_AGE_CONFIRM)
            put("AT", TYPE_AGE_CONFIRM)
            put("BE", TYPE_AGE_CONFIRM)
            put("BG", TYPE_AGE_CONFIRM)
            put("CY", TYPE_AGE_CONFIRM)
            put("HR", TYPE_AGE_CONFIRM)
            put("CZ", TYPE_AGE_CONFIRM)
            put("DK", TYPE_AGE_CONFIRM)
            put("EE", TYPE_AGE_CONFIRM)
            put("FI", TYPE_AGE_CONFIRM)
            put("FR", TYPE_AGE_CONFIRM)
            put("DE", TYPE_AGE_CONFIRM)
            put("GR", TYPE_AGE_CONFIRM)
            put("HU", TYPE_AGE_CONFIRM)
            put("IE", TYPE_AGE_CONFIRM)
            put("IT", TYPE_AGE_CONFIRM)
            put("LV", TYPE_AGE_CONFIRM)
            put("LT", TYPE_AGE_CONFIRM)
            put("LU", TYPE_AGE_CONFIRM)
            put("MT", TYPE_AGE_CONFIRM)
            put("NL", TYPE_AGE_CONFIRM)
            put("PL", TYPE_AGE_CONFIRM)
            put("PT", TYPE_AGE_CONFIRM)
            put("RO", TYPE_AGE_CONFIRM)
            put("SK", TYPE_AGE_CONFIRM)
            put("SI", TYPE_AGE_CONFIRM)
            put("ES", TYPE_AGE_CONFIRM)
            put("SE", TYPE_AGE_CONFIRM)
            put("GB", TYPE_AGE_CONFIRM)
            put("CH", TYPE_AGE_CONFIRM)
            put("ID", TYPE_AGE_CONFIRM)
            put("TH", TYPE_AGE_CONFIRM)
            put("IL", TYPE_AGE_CONFIRM)
            put("VN", TYPE_AGE_CONFIRM)

            // 类型3：年份选择弹窗
            put("BR", TYPE_YEAR_SELECT)
            put("CO", TYPE_YEAR_SELECT)
        }

        /**
         * 最小年龄限制与国家地区对应关系
         */
        private val ageLimitByCountry = mutableMapOf<String, Int>().apply {
            // Every country in windowTypeByCountry also has an entry here; Thailand's 11 is the
            // only value below the default 13.
            put("TH", 11)
            put("AT", 13)
            put("BE", 13)
            put("BG", 13)
            put("CY", 13)
            put("HR", 13)
            put("CZ", 13)
            put("DK", 13)
            put("EE", 13)
            put("FI", 13)
            put("FR", 13)
            put("DE", 13)
            put("GR", 13)
            put("HU", 13)
            put("IE", 13)
            put("IT", 13)
            put("LV", 13)
            put("LT", 13)
            put("LU", 13)
            put("MT", 13)
            put("NL", 13)
            put("PL", 13)
            put("PT", 13)
            put("RO", 13)
            put("SK", 13)
            put("SI", 13)
            put("ES", 13)
            put("SE", 13)
            put("GB", 13)
            put("CH", 13)
            put("US", 13)
            put("KR", 14)
            put("RU", 14)
            put("VN", 16)
            put("ID", 18)
            put("IL", 18)
            put("BR", 18)
            put("CO", 18)
        }

        /**
         * 默认窗口样式
         */
        fun windowTypeDefaultStrategy(): Int {
            // The location info may be null, which the safe call below handles.
            val locationInfo = locationService.getLocationInfo(SdkCoreData.getInstance().appContext)
            // A null info, a null code or an empty code all fall back to the default locale's
            // country; if that is also empty, no table entry matches.
            val countryCode = locationInfo?.countryCode.orEmpty().ifEmpty {
                Locale.getDefault().country
            }
            // For example "FR" gives TYPE_AGE_CONFIRM (2), while a code missing from the table
            // gives TYPE_CHECK_BOX_DEFAULT_NOT_SELECTED (5).
            val result = windowTypeByCountry[countryCode] ?: run {
                Timber.tag(TAG)
                    .d("windowTypeDefaultStrategy -> not hit local strategy, return default value : TYPE_CHECK_BOX_DEFAULT_NOT_SELECTED")
                AgeGateWithUIManager.WindowType.TYPE_CHECK_BOX_DEFAULT_NOT_SELECTED
            }
            Timber.tag(TAG)
                .d("windowTypeDefaultStrategy -> location:$locationInfo, countryCode:$countryCode, return value:$result")
            return result
        }

        /**
         * 默认年龄限制
         */
        fun ageLimitDefaultStrategy(): Int {
            // The country is resolved again rather than shared with windowTypeDefaultStrategy, so
            // the two calls can see different locations if it changes between them.
            val locationInfo = locationService.getLocationInfo(SdkCoreData.getInstance().appContext)
            val countryCode = locationInfo?.countryCode.orEmpty().ifEmpty {
                Locale.getDefault().country
            }
            // For example "VN" gives 16, "KR" gives 14, and a missing code gives
            // DEFAULT_AGE_LIMIT, 13.
            val result = ageLimitByCountry[countryCode] ?: run {
                Timber.tag(TAG)
                    .d("ageLimitDefaultStrategy -> not hit local strategy, return default value : 13")
                DEFAULT_AGE_LIMIT
            }
            Timber.tag(TAG)
                .d("ageLimitDefaultStrategy -> location:$locationInfo, countryCode:$countryCode, return value:$result")
            return result
        }
    }
}
