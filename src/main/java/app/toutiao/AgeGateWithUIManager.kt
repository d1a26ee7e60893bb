/*
 * Runs an age check before the caller continues, showing a dialog chosen by the server-supplied
 * window type when no pass is stored yet. ageGateWithUI first reads the stored pass flag and
 * reports true at once if it is set; otherwise it asks AgeGateNoUIManager.judgeAgeGateNoUI for the
 * server time, window type, limit age and cooling flag, and routes to one of the dialog methods.
 * The dialogs store their outcome through modifyAgeGateNoUI, log it through LoginEventLogger, and
 * end in callback.onResult: true to continue, or false only from the not-satisfied dialog's exit.
 * A failed query shows a retry dialog that restarts the whole flow. Every dialog path needs a
 * non-null activity; with null, nothing is shown and the callback is not called on that path.
 */
package app.toutiao

import android.app.Activity
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback
import com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback
import java.util.Calendar
import timber.log.Timber

/**
 * 年龄门控（有UI逻辑）
 *
 * windowType：通过接口返回的窗口类型，客户端根据该值决定弹窗样式
 *
 */
object AgeGateWithUIManager {

    /**
     * Tag shared by every Timber log line in this object.
     */
    private const val TAG = "AgeGateWithUIManager"

    /**
     * Integer codes that arrive as windowType; ageGateWithUI switches on them and
     * DefaultStrategyHelper maps country codes to them. TYPE_UNKNOWN and any unlisted value reach
     * the else branch, which lets the caller continue.
     */
    interface WindowType {
        companion object {
            const val TYPE_UNKNOWN = 0
            const val TYPE_DATE_SELECT = 1 // 年、月、日选择器
            const val TYPE_AGE_CONFIRM = 2 // 年龄确认弹窗
            const val TYPE_YEAR_SELECT = 3 // 年份选择弹窗
            const val TYPE_CHECK_BOX_DEFAULT_SELECTED = 4 // 勾选弹窗-默认已勾选
            const val TYPE_CHECK_BOX_DEFAULT_NOT_SELECTED = 5 // 勾选弹窗-默认未勾选
        }
    }

    /**
     * Lets Java callers invoke this as a static method on the class.
     */
    @JvmStatic
    fun ageGateWithUI(activity: Activity?, callback: IAgeGateCallback?) {
        Timber.tag(TAG).d("ageGateWithUI -> activity:$activity, callback:$callback")
        /**
         * 查询当前年龄门控状态
         */
        val isAgeGatePassed = AgeGateNoUIManager.queryAgeGateNoUI()
        // The stored flag is logged before branching, so the event is sent on both the passed and
        // not-passed paths.
        LoginEventLogger.sendAgeGateIsPassed(isAgeGatePassed)
        if (isAgeGatePassed) {
            /**
             * 如果当前年龄门控状态为true，则直接回调是否要弹出UI弹窗接口，通知调用者继续走后续流程
             */
            callback?.onResult(true)
            Timber.tag(TAG).d("ageGateWithUI -> current age gate status is true, so do nothing")
        } else {
            /**
             * 有UI年龄门控流程
             */
            AgeGateNoUIManager.judgeAgeGateNoUI(object : IAccountAgeGateCallback {
                // currentTimestamp is in seconds: every dialog method multiplies it by 1000 before
                // loading it into a Calendar.
                override fun onSuccess(
                    currentTimestamp: Long,
                    windowType: Int,
                    limitAge: Int,
                    isInCoolingPeriod: Boolean
                ) {
                    Timber.tag(TAG)
                        .d("ageGateWithUI -> onSuccess, currentTimestamp:$currentTimestamp, windowType:$windowType, limitAge:$limitAge, isInCoolingPeriod:$isInCoolingPeriod")
                    LoginEventLogger.sendAgeGateIsInCD(isInCoolingPeriod)
                    // The cooling period takes precedence over windowType: the not-satisfied
                    // dialog is shown directly and the stored flag is left unchanged.
                    if (isInCoolingPeriod) {
                        // 冷却期逻辑
                        showNotSatisfyAgeGateDialog(activity, limitAge, callback)
                        Timber.tag(TAG).d("ageGateWithUI -> current is in cooling period")
                    } else {
                        // 有UI逻辑
                        when (windowType) {
                            WindowType.TYPE_DATE_SELECT -> { // 年、月、日选择弹窗 有UI流程
                                showDateSelectDialog(activity, currentTimestamp, limitAge, callback)
                            }

                            WindowType.TYPE_AGE_CONFIRM -> { // 年龄确认弹窗 有UI流程
                                showAgeConfirmDialog(activity, currentTimestamp, limitAge, callback)
                            }

                            WindowType.TYPE_YEAR_SELECT -> { // 年份选择弹窗 有UI流程
                                showYearSelectDialog(activity, currentTimestamp, limitAge, callback)
                            }

                            // Both check-box types continue without any dialog and without
                            // changing the stored flag.
                            WindowType.TYPE_CHECK_BOX_DEFAULT_SELECTED, WindowType.TYPE_CHECK_BOX_DEFAULT_NOT_SELECTED -> { // 年龄告知弹窗 无UI弹窗流程
                                processCheckBoxType(callback)
                            }

                            else -> { // 其他情况 无UI弹窗流程
                                // Unknown types, including TYPE_UNKNOWN (0), let the caller
                                // continue without storing a pass, so the next call queries again.
                                callback?.onResult(true)
                                Timber.tag(TAG)
                                    .d("ageGateWithUI -> window type is not match any type dialog, windowType:$windowType")
                            }
                        }

                    }
                }

                // On a failed query the callback is not called here; it only receives a result
                // once a retry completes the flow.
                override fun onFail(code: Int, message: String) {
                    Timber.tag(TAG).d("ageGateWithUI -> onFail, code:$code, message:$message")
                    showNetworkErrorDialog(activity, callback, code, message) // 网络错误弹窗逻辑
                }
            })
        }
    }

    /**
     * The check-box types resolve to true and leave the stored flag untouched.
     */
    private fun processCheckBoxType(callback: IAgeGateCallback?) {
        Timber.tag(TAG).d("processCheckBoxType")
        callback?.onResult(true)
    }

    /**
     * Passes on year alone: selectedYear must be at most currentYear - limitAge, ignoring month
     * and day. With limitAge 18 and current year Y, choosing Y-18 passes and choosing Y-17 fails.
     */
    private fun showYearSelectDialog(
        activity: Activity?, currentTimestamp: Long, limitAge: Int, callback: IAgeGateCallback?
    ) {
        Timber.tag(TAG).d("showYearSelectDialog")
        activity?.let {
            val dialog = AgeGateDateDialog.create(it) { dialog ->
                val selectedYear = (dialog as AgeGateDateDialog).selectedYear
                // A non-positive year means nothing was picked; the dialog is dismissed with no
                // callback and no stored change, so the caller gets no result.
                if (selectedYear > 0) {
                    val calendar = Calendar.getInstance()
                    // Seconds are converted to milliseconds; the year is read in the device's
                    // default time zone.
                    calendar.timeInMillis = currentTimestamp * 1000

                    val currentYear = calendar.get(Calendar.YEAR)
                    // 如果选择的年份小于等于限制值，则回传年龄门控通过，反之失败
                    if (selectedYear <= (currentYear - limitAge)) {
                        AgeGateNoUIManager.modifyAgeGateNoUI(true)
                        LoginEventLogger.sendAgeGateIsRequired(true)
                        callback?.onResult(true)
                    } else {
                        // On failure the callback does not get false here; it gets false only when
                        // the user exits the not-satisfied dialog.
                        showNotSatisfyAgeGateDialog(it, limitAge, callback)
                        AgeGateNoUIManager.modifyAgeGateNoUI(false)
                        LoginEventLogger.sendAgeGateIsRequired(false)
                    }
                    Timber.tag(TAG)
                        .d("showYearSelectDialog -> selectedYear:$selectedYear, currentYear:$currentYear")
                } else {
                    Timber.tag(TAG)
                        .d("showYearSelectDialog -> have not select year, selectedYear:$selectedYear")
                }
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Shown when the age-gate query fails; the single button dismisses and reruns the flow with
     * the same callback.
     */
    private fun showNetworkErrorDialog(
        activity: Activity?, callback: IAgeGateCallback?, code: Int, message: String
    ) {
        Timber.tag(TAG).d("showNetworkErrorDialog")
        activity?.let {
            val dialog = NetworkErrorDialog.create(it) { dialog ->
                Timber.tag(TAG).d("showNetworkErrorDialog -> click retry")
                dialog.dismiss()
                // Re-enters from the top, so the stored flag is read again and a pass recorded in
                // the meantime ends the flow at once.
                ageGateWithUI(it, callback)
            }
            dialog.show()
        }
    }

    /**
     * The user's own answer about being over limitAge is taken as the result and stored as-is.
     */
    private fun showAgeConfirmDialog(
        activity: Activity?, currentTimestamp: Long, limitAge: Int, callback: IAgeGateCallback?
    ) {
        Timber.tag(TAG).d("showAgeConfirmDialog, activity:$activity")
        activity?.let {
            val dialog = AgeConfirmDialog.create(it, limitAge) { dialog, isOverAgeLimit ->
                /**
                 * 根据用户选择结果，若为true，则传递年龄门控通过，反之失败
                 */
                Timber.tag(TAG).d("showNetworkErrorDialog -> isOverAgeLimit:$isOverAgeLimit")
                // A false answer is stored too, so a later ageGateWithUI call does not
                // short-circuit and runs the server query again.
                AgeGateNoUIManager.modifyAgeGateNoUI(isOverAgeLimit)
                LoginEventLogger.sendAgeGateIsRequired(isOverAgeLimit)
                dialog.dismiss()
                if (isOverAgeLimit) {
                    callback?.onResult(true)
                } else {
                    showNotSatisfyAgeGateDialog(activity, limitAge, callback)
                }
            }
            dialog.show()
        }
    }

    /**
     * Compares the chosen birth date with the server time moved back limitAge years, both in
     * seconds; dates on or before that point pass.
     */
    private fun showDateSelectDialog(
        activity: Activity?, currentTimestamp: Long, limitAge: Int, callback: IAgeGateCallback?
    ) {
        Timber.tag(TAG).d("showDateSelectDialog, activity:$activity")
        activity?.let {
            val dialog = DateSelectDialog.create(it) { dialog ->
                /**
                 * 根据用户选择的时间戳，与服务端返回的时间戳计算出的限制时间戳对比
                 */
                val selectedTimestamp = (dialog as DateSelectDialog).selectedTimestamp / 1000 // 用户选择的时间戳
                if (selectedTimestamp > 0) {
                    // With limitAge 13, the limit is the same month, day and time of day 13 years
                    // before the server time; a birth date exactly on it passes.
                    val limitedTimestamp =
                        getLimitedTimestamp(currentTimestamp * 1000, limitAge) / 1000 // 由服务端返回的时间戳计算出的限制时间戳
                    // 如果选择的时间小于等于限制值，则回传年龄门控通过，反之失败
                    if (selectedTimestamp <= limitedTimestamp) {
                        AgeGateNoUIManager.modifyAgeGateNoUI(true)
                        LoginEventLogger.sendAgeGateIsRequired(true)
                        callback?.onResult(true)
                    } else {
                        showNotSatisfyAgeGateDialog(it, limitAge, callback)
                        AgeGateNoUIManager.modifyAgeGateNoUI(false)
                        LoginEventLogger.sendAgeGateIsRequired(false)
                    }
                    Timber.tag(TAG)
                        .d("showDateSelectDialog -> selectedTimestamp:$selectedTimestamp, limitedTimestamp:$limitedTimestamp")
                } else {
                    Timber.tag(TAG)
                        .d("showDateSelectDialog -> have not select time, selectedTimestamp:$selectedTimestamp")
                }
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Used for a failed check and for the cooling period; its exit handler is the only place in
     * this object that calls onResult(false).
     */
    internal fun showNotSatisfyAgeGateDialog(
        activity: Activity?, limitAge: Int, callback: IAgeGateCallback?
    ) {
        Timber.tag(TAG).d("showNotSatisfyAgeGateDialog")
        activity?.let {
            val dialog = AgeNotSatisfiedDialog.create(it, limitAge) { dialog ->
                Timber.tag(TAG).d("showNotSatisfyAgeGateDialog -> onExit")
                dialog.dismiss()
                /**
                 * 回调客户端是否继续进入游戏，false则表示游戏退出
                 */
                callback?.onResult(false)
                LoginEventLogger.sendAgeGateNotSatisfyDialogQuit()
            }
            dialog.show()
            // The show event is logged as soon as the dialog opens, separately from the quit event
            // logged on exit.
            LoginEventLogger.sendAgeGateShowNotSatisfyDialog()
        }
    }

    /**
     * Takes and returns milliseconds. set(year, month, date) keeps the hour, minute, second and
     * millisecond of the input, and since the default Calendar is lenient, a day missing in the
     * target year rolls into the next month.
     */
    internal fun getLimitedTimestamp(currentTimestamp: Long, limitAge: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTimestamp
        calendar.set(
            calendar.get(Calendar.YEAR) - limitAge,
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DATE)
        )
        return calendar.timeInMillis
    }
}
