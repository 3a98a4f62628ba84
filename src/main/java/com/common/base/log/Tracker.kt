package com.common.base.log

import android.content.Context
import app.event.upload.CommonEvent
import im.maka.wenzy.App
import org.json.JSONObject

/**
 * Records app events as client events: CommonEvent rows in the App's event store, which
 * EventSendWorker packs and uploads.
 */
class Tracker private constructor(private val context: Context) {
    /** Stores the event; params, when given, as a JSON object string. Returns the row id. */
    @JvmOverloads
    fun track(name: String, params: Map<String, String?>? = null): Long {
        val engine = (context.applicationContext as App).eventEngine
        return engine.g.value.f(CommonEvent(name, params?.let { JSONObject(it).toString() }))
    }

    companion object {
        @JvmStatic
        fun from(context: Context) = Tracker(context)
    }
}
