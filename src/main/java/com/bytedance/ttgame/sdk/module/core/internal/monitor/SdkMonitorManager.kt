package com.bytedance.ttgame.sdk.module.core.internal.monitor

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

import org.json.JSONObject

/**
 * Reports the SDK's health events (status codes, durations, details) to the event log.
 */
object SdkMonitorManager {

    fun monitorEvent(event: String?, status: JSONObject?, cost: JSONObject?, extra: JSONObject?) {
        val params = JSONObject()
            .putOpt("status", status)
            .putOpt("cost", cost)
            .putOpt("extra", extra)
        SdkCoreData.getInstance().sendLog(event, params)
    }
}
