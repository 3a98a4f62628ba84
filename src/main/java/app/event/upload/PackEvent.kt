/*
 * Holds one batch of packed events and maps it to the open_pack_event row and to JSON. b() lists
 * the row's name and type pairs in order, and e() writes every column but the key for an insert.
 * a() reads a row back by fixed position in that same order, so the three must change together.
 * The two JSON arrays travel as strings and are parsed back on read.
 */
package app.event.upload

import android.content.ContentValues
import android.database.Cursor
import com.bytedance.sdk.open.aweme.adapter.openevent.h_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Description: 打包事件
 */
class PackEvent:h_2() {
    @JvmField var eventCount: Int = 0 // 事件个数

    var maxCommonEventId: Long = 0
    var dataJsonArray: JSONArray? = null
    @JvmField var failCount: Int = 0 // 失败次数
    var uploadData: JSONArray? = null

    /**
     * Reads columns 0 to 5 directly without calling super.a: _id into d, local_time_ms into b,
     * then the two JSON strings and the two counts; returns 6.
     */
    override fun a(cursor: Cursor): Int {
        d = cursor.getLong(0)
        b = cursor.getLong(1)
        var nextColumnIndex = 2
        val dataStr = cursor.getString(nextColumnIndex)
        val uploadStr = cursor.getString(nextColumnIndex + 1)
        eventCount = cursor.getInt(nextColumnIndex + 2)
        failCount = cursor.getInt(nextColumnIndex + 3)
        nextColumnIndex = nextColumnIndex + 4
        // A string that fails to parse leaves the field as it was, which is null for a fresh
        // object.
        try {
            dataJsonArray = JSONArray(dataStr)
        }catch (e:Exception){

        }
        try {
            uploadData = JSONArray(uploadStr)
        }catch (e:Exception){

        }
        return nextColumnIndex
    }



    override fun e(contentValues: ContentValues) {
        // _id is left out so the table assigns it; the caller stores the insert result.
        contentValues.put("local_time_ms",b)
        var dataStr = ""
        try {
            // On a null array, Kotlin's nullable toString yields the text "null", which does not
            // parse back as an array on read.
            dataStr = dataJsonArray.toString()
        }catch (e:Exception){

        }
        contentValues.put("data_json_string",dataStr)
        var uploadStr = ""
        try {
            uploadStr = uploadData.toString()
        }catch (e:Exception){

        }
        contentValues.put("upload_data",uploadStr)
        contentValues.put("event_count",eventCount)
        contentValues.put("fail_count",failCount)
    }

    /**
     * Unlike CommonEvent.b, this builds the full list itself, including the autoincrement key,
     * instead of extending super.b().
     */
    override fun b(): MutableList<String> {
        val columns = mutableListOf<String>()
        columns.add("_id")
        columns.add("integer primary key autoincrement")
        columns.add("local_time_ms")
        columns.add("integer")
        columns.add("data_json_string")
        columns.add("text")
        columns.add("upload_data")
        columns.add("text")
        columns.add("event_count")
        columns.add("integer")
        columns.add("fail_count")
        columns.add("integer")
        return columns
    }

    @Throws(JSONException::class)
    override fun d(data: JSONObject): JSONObject {
        super.d(data)
        data.put("event_count",eventCount)
        data.put("fail_count",failCount)
        data.put("data_json_string",dataJsonArray)
        data.put("upload_data",uploadData)
        return data
    }

    override fun g(): String {
        return "open_pack_event"
    }

    @Throws(JSONException::class)
    override fun j(): JSONObject {
        val json = JSONObject()
        json.put("common_events",uploadData)
        return json
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(super.toString())
        builder.append(" ")
        builder.append("PackEvent")
        builder.append("{")
        builder.append("eventCount=")
        builder.append(eventCount)
        builder.append(", ")
        builder.append("failCount=")
        builder.append(failCount)
        builder.append("}")
        return builder.toString()
    }
}
