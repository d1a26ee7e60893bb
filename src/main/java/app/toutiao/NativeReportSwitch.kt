package app.toutiao

/**
 * Whether the verification events go to the host's EventClient rather than to the verify page (common settings).
 */
object NativeReportSwitch {
    val useNativeReport: Boolean
        get() = SettingsCenter.getServiceSettings("common").optBoolean("use_native_report")
}
