// Stands in for the Douyin open-platform SDK's client-event engine: the context, the upload
// settings, the environment (switch, user id, app id) and the lazily opened event store.
package com.bytedance.sdk.open.aweme.adapter.openevent

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

class b_2(context: Context) {
    val i: Context = context.applicationContext
    private val prefs: SharedPreferences = i.getSharedPreferences("open_event", Context.MODE_PRIVATE)
    private val config = Config()
    val g: Lazy<j_2> = lazy { j_2(this) }
    val j = Env(prefs)

    fun a(): Config = config

    fun d(): Saved = Saved(prefs)

    /** Upload settings; times in ms. */
    class Config {
        /** Next run when the saved time lies outside g..f. */
        var e = 60_000L
        var f = 3_600_000L
        var g = 1_000L
        /** Retry interval after a run that sent nothing. */
        var h = 60_000L
        /** Most packs read per run. */
        var i = 10
        /** Most common events per pack. */
        var j = 100
    }

    /** Values saved in the engine's preferences. */
    class Saved(private val prefs: SharedPreferences) {
        /** The saved last event time ("last_event_time", 0 when none). */
        fun a(): Long = prefs.getLong("last_event_time", 0L)
    }

    class Env(prefs: SharedPreferences) {
        /** true turns the uploads off. */
        var a = false
        /** This install's user id, made once and kept. */
        val f: Lazy<String> = lazy {
            prefs.getString("user_unique_id", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("user_unique_id", it).apply() }
        }

        /** The app id: system property "aweme.client_key" ("" when unset). */
        fun a(): String = System.getProperty("aweme.client_key", "")
    }
}
