/*
 * Translates numeric error codes from a third-party login layer into negative G codes, with one
 * table for switch login and one for auth login, and logs each conversion through Timber. It also
 * packs an ErrorInfo's four error fields into a JSON string and unpacks such a string back into
 * OriginErrorCodes. Both directions use the same four keys, so the pair round-trips, and
 * Int.MIN_VALUE marks any code that is absent or could not be read.
 */
package app.toutiao

import org.json.JSONObject
import timber.log.Timber

object ErrorCodeManager {
    private const val TAG = "ErrorCodeManager"

    /**
     * Equals the OriginErrorCodes defaults, so a missing key and an empty or unparsable input
     * yield the same code value.
     */
    const val CODE_SPLIT_FAIL = Int.MIN_VALUE

    /**
     * Fields are mutable so splitOriginErrorCodes can fill a default instance in place.
     */
    data class OriginErrorCodes(
        var error: Int = Int.MIN_VALUE,
        var errorMsg: String = "",
        var detailErrorCode: Int = Int.MIN_VALUE,
        var detailErrorMsg: String = ""
    )


    // 将第三方错误码转换为切换登录的 G 码
    @JvmStatic
    fun getSwitchLoginErrorGCode(thirdErrorCode: Int): Int {
        /**
         * The sign matters: -13 maps to the shared -100098 while 13 maps to -100082, and 12 is not
         * listed, so it falls to -100099.
         */
        val newErrorCode = when (thirdErrorCode) {
            -1005 -> -100098
            -15 -> -100098
            -14 -> -100098
            -13 -> -100098
            -12 -> -100098
            1 -> -100071
            2 -> -100072
            3 -> -100073
            4 -> -100074
            5 -> -100075
            6 -> -100076
            7 -> -100077
            8 -> -100078
            9 -> -100079
            10 -> -100080
            11 -> -100081
            13 -> -100082
            14 -> -100083
            15 -> -100084
            16 -> -100085
            17 -> -100086
            999 -> -100087

            // 其余错误码统一返回默认错误码
            else -> -100099
        }
        Timber.tag(TAG).d("getSwitchLoginErrorGCode -> convert ${thirdErrorCode} to ${newErrorCode}")
        return newErrorCode
    }

    // 将第三方错误码转换为授权登录的 G 码
    @JvmStatic
    fun getAuthLoginErrorGCode(thirdErrorCode: Int): Int {
        // Mirrors the switch-login table shifted by 100, with extra entries: -1004 and -1001 both
        // give -100103, -1011 gives -100127 and 1902 gives -100113.
        val newErrorCode = when (thirdErrorCode) {
            -1011 -> -100127
            -1005 -> -100198
            -1004 -> -100103
            -1001 -> -100103
            -15 -> -100198
            -14 -> -100198
            -13 -> -100198
            -12 -> -100198
            1 -> -100171
            2 -> -100172
            3 -> -100173
            4 -> -100174
            5 -> -100175
            6 -> -100176
            7 -> -100177
            8 -> -100178
            9 -> -100179
            10 -> -100180
            11 -> -100181
            13 -> -100182
            14 -> -100183
            15 -> -100184
            16 -> -100185
            17 -> -100186
            999 -> -100187
            1902 -> -100113

            // 其余错误码统一返回默认错误码
            else -> -100199
        }
        Timber.tag(TAG).d("getAuthLoginErrorGCode -> convert ${thirdErrorCode} to ${newErrorCode}")
        return newErrorCode
    }

    @JvmStatic
    fun combineOriginErrorCodes(eInfo: ErrorInfo?): String {
        // An empty result is what splitOriginErrorCodes treats as no data, so it returns all
        // defaults.
        if (eInfo == null) {
            return ""
        } else {
            val errors = JSONObject()
            // Any exception from put discards the partly built object and yields an empty string.
            try {
                errors.put("error", eInfo.error)
                errors.put("errorMsg", eInfo.errorMsg)
                errors.put("detailErrorCode", eInfo.mDetailErrorCode)
                errors.put("detailErrorMsg", eInfo.mDetailErrorMsg)
            } catch (exception: Exception) {
                return ""
            }

            return errors.toString()
        }
    }

    @JvmStatic
    fun splitOriginErrorCodes(errorStr: String?): OriginErrorCodes {
        var originErrorCodes = OriginErrorCodes()
        if (errorStr.isNullOrEmpty()) {
            return originErrorCodes
        } else {
            try {
                // A malformed string throws here, before any field is set, so the catch returns
                // the untouched defaults. Past this point, optInt and optString supply fallbacks
                // for missing keys instead of throwing.
                val obj = JSONObject(errorStr)
                originErrorCodes.let {
                    it.error = obj.optInt("error", CODE_SPLIT_FAIL)
                    it.errorMsg = obj.optString("errorMsg", "")
                    it.detailErrorCode = obj.optInt("detailErrorCode", CODE_SPLIT_FAIL)
                    it.detailErrorMsg = obj.optString("detailErrorMsg", "")
                }
            } catch (exception: Exception) {
                return originErrorCodes
            }
            return originErrorCodes
        }
    }
}
