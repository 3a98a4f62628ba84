// Stands in for the Douyin open-platform SDK's client-event store: one SQLite database with a
// table per event type (from each type's b()) and the open_pack_event table.
package com.bytedance.sdk.open.aweme.adapter.openevent

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.event.upload.CommonEvent
import app.event.upload.PackEvent
import org.json.JSONObject
import java.util.UUID

class j_2(private val engine: b_2) {
    /** Event types whose rows are packed, common_event first. */
    val c: List<h_2> = listOf(CommonEvent("", null))
    /** This run's session id, stored as each event's c. */
    val d: String = UUID.randomUUID().toString()

    private val helper = object : SQLiteOpenHelper(engine.i, "open_event.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            for (event in c + PackEvent()) {
                val columns = event.b().chunked(2).joinToString { it[0] + " " + it[1] }
                db.execSQL("CREATE TABLE " + event.g() + " (" + columns + ")")
            }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    fun a(): SQLiteOpenHelper = helper

    /** Releases a database taken from a(): nothing to do, the helper keeps it open for all threads. */
    fun d(db: SQLiteDatabase?) {}

    /** Stores the event with the current time, session and user id; returns its row id. */
    fun f(event: h_2): Long {
        event.b = System.currentTimeMillis()
        event.c = d
        event.a = engine.j.f.value
        val values = ContentValues()
        event.e(values)
        return helper.writableDatabase.insert(event.g(), null, values)
    }

    /**
     * Reads up to remain rows of event's table in _id order (only _id <= maxId when given), each
     * as its stored JSON and its upload JSON, through event itself.
     */
    fun b(db: SQLiteDatabase, event: h_2, max: Int, remain: Int, maxId: Long?): c_2 {
        val rows = ArrayList<c_2.Row>()
        var lastId = -1L
        val where = if (maxId != null) " WHERE _id<=?" else ""
        val args = listOfNotNull(maxId?.toString(), minOf(max, remain).toString()).toTypedArray()
        db.rawQuery("SELECT * FROM " + event.g() + where + " ORDER BY _id LIMIT ?", args).use {
            while (it.moveToNext()) {
                event.a(it)
                rows.add(c_2.Row(event.d(JSONObject()), event.j()))
                lastId = event.d
            }
        }
        return c_2(rows, lastId)
    }

    /** The select of the first n rows of table (n is an Int: the caller runs it without arguments). */
    fun c(table: String, n: Int): String = "SELECT * FROM $table ORDER BY _id LIMIT $n"

    /** After an upload: success deletes the pack, failure raises its fail_count. */
    fun e(pack: h_2, success: Boolean) {
        val id = arrayOf<Any>(pack.d)
        if (success) {
            helper.writableDatabase.execSQL("DELETE FROM open_pack_event WHERE _id=?", id)
        } else {
            helper.writableDatabase.execSQL("UPDATE open_pack_event SET fail_count=fail_count+1 WHERE _id=?", id)
        }
    }

    /** Rows read by b(): a = rows, b = the largest _id read (-1 when none). */
    class c_2(val a: List<Row>, val b: Long) {
        /** a = stored JSON, b = upload JSON. */
        class Row(val a: JSONObject, val b: JSONObject)
    }
}
