/*
 * Maps one recorded event, a name plus an optional params string, to and from the common_event
 * table and JSON. The b, a, d and e overrides call the parent version first and then append or
 * read the two extra fields, so the parent's columns always come before event and params.
 */
package app.event.upload

import android.content.ContentValues
import android.database.Cursor
import com.bytedance.sdk.open.aweme.adapter.openevent.h_2
import org.json.JSONException
import org.json.JSONObject

/**
 * Description:普通事件
 */
class CommonEvent(var eventName :String,var eventParams :String?):h_2() {
    @Throws(JSONException::class)
    override fun j():JSONObject {
        val json = JSONObject()
        json.put("event_name",eventName)
        json.put("event_params",eventParams)
        json.put("event_time",b)
        return json
    }

    override fun b(): MutableList<String> {
        val columns = super.b()
        columns.add("event")
        columns.add("varchar")
        columns.add("params")
        columns.add("varchar")
        return columns
    }

    override fun g(): String {
        return "common_event"
    }

    override fun a(cursor: Cursor): Int {
        super.a(cursor)
        // Fixed at 4 instead of using super.a's return value, so event and params must be the
        // fifth and sixth columns of the row; the returned 6 is the index just after params.
        val nextColumnIndex = 4
        eventName = cursor.getString(nextColumnIndex)
        eventParams = cursor.getString(nextColumnIndex + 1)
        return nextColumnIndex + 2
    }

    @Throws(JSONException::class)
    override fun d(data: JSONObject): JSONObject {
        super.d(data)
        data.put("event",eventName)
        data.put("params",eventParams)
        return data
    }

    override fun e(contentValues: ContentValues) {
        super.e(contentValues)
        contentValues.put("event",eventName)
        contentValues.put("params",eventParams)
    }
}
