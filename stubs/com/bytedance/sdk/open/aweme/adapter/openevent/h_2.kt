// Stands in for the Douyin open-platform SDK's base client event: one row of an event table, whose
// first four columns (_id, local_time_ms, session_id, user_id) every event table shares.
package com.bytedance.sdk.open.aweme.adapter.openevent

import android.content.ContentValues
import android.database.Cursor
import org.json.JSONObject

abstract class h_2 {
    /** local_time_ms: when the event was stored. */
    var b: Long = 0
    /** session_id: the store's session (j_2.d). */
    var c: String? = null
    /** _id: the row id. */
    var d: Long = 0
    /** user_id: the engine's user id. */
    var a: String? = null

    /** The event as uploaded. */
    abstract fun j(): JSONObject

    /** The table name. */
    abstract fun g(): String

    /** Column name/type pairs: the four base columns. */
    open fun b(): MutableList<String> = mutableListOf(
        "_id", "integer primary key autoincrement", "local_time_ms", "integer",
        "session_id", "varchar", "user_id", "varchar"
    )

    /** Reads the base columns (indexes 0-3) and returns the next index. */
    open fun a(cursor: Cursor): Int {
        d = cursor.getLong(0)
        b = cursor.getLong(1)
        c = cursor.getString(2)
        a = cursor.getString(3)
        return 4
    }

    /** Puts the base columns into data, as stored. */
    open fun d(data: JSONObject): JSONObject =
        data.put("_id", d).put("local_time_ms", b).put("session_id", c).put("user_id", a)

    /** Puts the base columns but _id, which the table assigns. */
    open fun e(contentValues: ContentValues) {
        contentValues.put("local_time_ms", b)
        contentValues.put("session_id", c)
        contentValues.put("user_id", a)
    }
}
