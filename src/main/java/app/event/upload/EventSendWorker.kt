/*
 * Moves stored common events into pack rows and uploads packs that have not been sent over HTTP.
 * work() first records each event table's highest _id. It then keeps reading a batch across the
 * tables and saving the common_event rows as one open_pack_event row, deleting them in the same
 * transaction, until a pass packs nothing. If the network is reachable, it loads pending packs and
 * hands each one not already in sendingPacks to a PackUploadTask. That task's PackUploadCallback
 * removes the pack from sendingPacks and reports the outcome to the store. work() is synchronized,
 * but the callbacks touch the pack maps from PackUploadTask.run, so those maps are concurrent.
 */
package app.event.upload

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.bytedance.sdk.open.aweme.adapter.openevent.b_2
import com.bytedance.sdk.open.aweme.adapter.openevent.j_2
import com.bytedance.sdk.open.aweme.commonbase.net.a_2
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse
import com.bytedance.sdk.open.aweme.utils.NetUtils
import com.bytedance.sdk.open.aweme.utils.d_2
import com.bytedance.sdk.open.aweme.utils.i_2
import net.JsonRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class EventSendWorker(val engine: b_2,private val workerName: String):EventWorker() {
    /**
     * Read once at construction and compared with a range in getNextTime; nothing in this class
     * updates it.
     */
    var lastEventTime = engine.d().a()
    /**
     * Keyed by pack row _id; an entry lives from submission in work() until either callback
     * removes it, which stops the same pack from being submitted twice while its upload is in
     * flight.
     */
    val sendingPacks = ConcurrentHashMap<Long,Int>()
    val sentPacks = ConcurrentHashMap<Long,Int>()

    @Synchronized
    override fun work(from: String):Boolean {
        d_2.h("SendWorker","run from $from")
        val eventStore = engine.g.value


        // 1. 打包一批普通事件
        val maxCommonEventCount = engine.a().j
        // 每张事件表当前的最大 _id
        val maxIdMap = HashMap<String, Long>()
        var queryDB: SQLiteDatabase? = null
        try {
            queryDB = eventStore.a().readableDatabase
            // One MAX(_id) query per table; a table whose query fails is logged and left out of
            // maxIdMap, while the outer catch covers only failure to open the database.
            for (baseEvent in eventStore.c) {
                var cursor: Cursor? = null
                try {
                    cursor = queryDB.rawQuery("SELECT  MAX(_id) FROM " + baseEvent.g(), null)
                    if (cursor.moveToNext()) {
                        maxIdMap[baseEvent.g()] = cursor.getLong(0)
                    }
                } catch (t: Throwable) {
                    d_2.d("OpenEventDBStore", "queryEventByPriority failed", t)
                } finally {
                    cursor?.close()
                }
            }
        } catch (t: Throwable) {
            d_2.d("OpenEventDBStore", "packData failed", t)
        } finally {
            eventStore.d(queryDB)
        }

        // 一直打包，直到没有可打包的普通事件
        while (true) {
            // Rebuilt on every pass, so each pass decides only from the rows read in that pass.
            val queryAllEvent = HashMap<String, j_2.c_2>(eventStore.c.size)
            var readDB: SQLiteDatabase? = null
            try {
                readDB = eventStore.a().readableDatabase
                // The budget is shared across tables: with 100, a first table returning 60 rows
                // leaves 40 for the next, and one returning 40 more ends the loop at 0 without
                // advancing type.
                var remainCount = maxCommonEventCount
                var type = 0
                while (remainCount > 0 && type < eventStore.c.size) {
                    val baseEvent = eventStore.c[type]
                    val maxId = maxIdMap[baseEvent.g()]
                    // A table missing from maxIdMap, or with a negative max, is queried with null
                    // instead of an id bound.
                    val queryResult = if (maxId != null && maxId >= 0L) {
                        eventStore.b(readDB, baseEvent, maxCommonEventCount, remainCount, maxId)
                    } else {
                        eventStore.b(readDB, baseEvent, maxCommonEventCount, remainCount, null)
                    }
                    queryAllEvent[baseEvent.g()] = queryResult
                    remainCount -= queryResult.a.size
                    if (remainCount > 0) {
                        type++
                    }
                }
            } catch (t: Throwable) {
                d_2.d("OpenEventDBStore", "packData failed", t)
            } finally {
                eventStore.d(readDB)
            }

            var packed = false
            // Only the common_event result becomes a pack; rows read from other tables are not
            // packed here. The outer loop ends when no table returned rows, when common_event
            // returned none, or when the pack could not be saved.
            if (queryAllEvent.any { it.value.a.isNotEmpty() }) {
                val commonEventQueryResult = queryAllEvent["common_event"]
                if (commonEventQueryResult != null && commonEventQueryResult.a.isNotEmpty()) {
                    val packEvent = PackEvent()
                    packEvent.b = System.currentTimeMillis()
                    packEvent.c = eventStore.d
                    // Rows with _id up to maxCommonEventId are deleted below, so any common_event
                    // row at or under it that was not copied into this pack is lost.
                    packEvent.eventCount = commonEventQueryResult.a.size
                    packEvent.maxCommonEventId = commonEventQueryResult.b
                    packEvent.dataJsonArray = JSONArray()
                    packEvent.uploadData = JSONArray()
                    for (event in commonEventQueryResult.a) {
                        packEvent.dataJsonArray?.put(event.a)
                        packEvent.uploadData?.put(event.b)
                    }
                    // 保存打包事件并删除已打包的普通事件
                    var db: SQLiteDatabase? = null
                    try {
                        db = eventStore.a().writableDatabase
                        // Insert and delete share one transaction: a failed insert throws before
                        // setTransactionSuccessful, endTransaction rolls both back, packed stays
                        // false and the loop stops, so events are neither lost nor packed twice.
                        db.beginTransaction()
                        val values = ContentValues()
                        packEvent.e(values)
                        packEvent.d = db.insert("open_pack_event", null, values)
                        if (packEvent.d < 0L) {
                            d_2.d("OpenEventDBStore", "insertPackEvent fail")
                            throw SQLiteException("insertPackEvent fail")
                        }
                        db.execSQL("DELETE FROM common_event WHERE _id<=" + packEvent.maxCommonEventId)
                        d_2.c("OpenEventDBStore", "deleteEventSQL maxCommonEventId=" + packEvent.maxCommonEventId + " count=" + packEvent.eventCount)
                        db.setTransactionSuccessful()
                        packed = true
                        PackEventMonitor.instance.report("to_pack", packEvent)
                    } catch (t: Throwable) {
                        d_2.d("OpenEventDBStore", "savePackAndDeleteEvent failed", t)
                    } finally {
                        db?.endTransaction()
                        eventStore.d(null)
                    }
                }
            }
            if (!packed) {
                break
            }
        }

        // 2. 发送服务端
        // 2.1 查询未发送的打包事件
        // 2.2 发送服务端
        // 2.3 更新发送状态
        if (!NetUtils.b(engine.i)) {
            // Packing above is already committed, so without a network the events stay in
            // open_pack_event for a later call.
            d_2.h("SendWorker", "sendPackEvent network not available")
            return false
        }

        // 2.1 查询未发送的打包事件
        val maxPackEventCount = engine.a().i
        val packEventList = mutableListOf<PackEvent>()
        var sourceDB: SQLiteDatabase? = null
        var cursor: Cursor? = null
        try {
            sourceDB = eventStore.a().readableDatabase
            val selectSQL = eventStore.c("open_pack_event", maxPackEventCount)
            cursor = sourceDB.rawQuery(selectSQL, null)
            while (cursor.moveToNext()) {
                val packEvent = PackEvent()
                // PackEvent.a sets d from column 0, the row's _id, which becomes the sendingPacks
                // key below.
                packEvent.a(cursor)
                packEventList.add(packEvent)
            }
        } catch (t: Throwable) {
            d_2.d("OpenEventDBStore", "queryPackEventList failed", t)
        } finally {
            cursor?.close()
            eventStore.d(sourceDB)
        }
        // No pending packs gives false; a non-empty list gives true even when every pack is
        // already in sendingPacks and nothing new is submitted.
        if (packEventList.isEmpty()) {
            return false
        }
        for (packEvent in packEventList) {
            if(!sendingPacks.containsKey(packEvent.d)){
                // 2.2 发送服务端
                sendingPacks[packEvent.d] = 0
                i_2.g(PackUploadTask(this,packEvent,from,eventStore))
            }
        }
        return true

    }

    override fun getRetryIntervals(): LongArray {
        return longArrayOf(engine.a().h)
    }

    override fun isEnabled(): Boolean {
        return !engine.j.a
    }
    override fun getNextTime(): Long {
        // Outside the range [g, f], lastEventTime is replaced: with g=1000, f=5000 and
        // lastEventTime 7000 the result is engine.a().e, while a lastEventTime of 3000 is returned
        // unchanged.
        if (engine.a().g > lastEventTime || engine.a().f < lastEventTime) {
            return engine.a().e
        } else {
            return lastEventTime
        }
    }

    override fun getWorkerName(): String {
        return workerName
    }

    class PackUploadTask(val worker: EventSendWorker,val packEvent: PackEvent,val from: String,val eventStore: j_2):Runnable{
        override fun run() {
            // Defaults reported when no response arrives or the pack has nothing to upload.
            var failMsg = ""
            var failCode = -1

            val callback:SendCallback = PackUploadCallback(this)
            val uploadData = packEvent.uploadData
            if(uploadData!=null && uploadData.length() != 0){
                // 2.2 发送服务端
                var response: OpenHostResponse? = null
                try{
                    val body = JSONObject().apply {
                        put("user_unique_id", worker.engine.j.f.value)
                        put("device_model", android.os.Build.MODEL)
                        put("os_version", android.os.Build.VERSION.RELEASE)
                        put("app_id", worker.engine.j.a())
                        put("app_name", "")
                        put("events", packEvent.uploadData)
                    }
                    val request = OpenHostRequest.Builder("https://open.douyin.com/api/douyin/v1/client_event/upload_event/")
                        .post(JsonRequestBody(body))
                        .addHostCommonParams(true)
                        .build()
                    // Any exception from building or executing the request is swallowed below and
                    // leaves response null, which takes the failure branch with code -1.
                    response = a_2.m(worker.engine.i).c(request)
                }catch (e:Exception){
                    // 请求异常时 response 为空，按上传失败处理
                }
                if(response == null || !response.isSuccessful){
                    // 上传失败
                    d_2.d("SendWorker","sendPackEvent fail",response?.throwable)
                    failCode = response?.code?:-1
                    failMsg = (response?.message?:"")
                }else{
                    // 上传成功
                    val content = response.body?.jsonBody()
                    // HTTP success alone is not enough: only a body whose status_code is 0 counts,
                    // and a missing body or field gives -1 and is treated as a failure.
                    val statusCode = content?.optInt("status_code", -1)
                    val statusMsg = content?.optString("status_message")
                    if(statusCode!=null && statusCode == 0){
                        callback.onSuccess()
                    }else{
                        d_2.d("SendWorker","sendPackEvent fail. statusCode=${statusCode} statusMsg=${statusMsg}")
                        callback.onFailure(statusCode ?: -1, statusMsg ?: "")
                    }
                    // Returning here means the shared onFailure call below runs only for transport
                    // failures and empty packs.
                    return
                }
            }else{
                // A pack whose upload_data did not parse back into an array reaches this branch
                // with a null uploadData.
                failMsg = "uploadEvents is empty"
            }
            callback.onFailure(failCode,failMsg)
        }

    }


    class PackUploadCallback(val task: PackUploadTask) :SendCallback{
        override fun onSuccess() {
            // Removing the mark lets a later work() call pick the pack up again if the store still
            // returns it.
            task.worker.sendingPacks.remove(task.packEvent.d)
            task.worker.sentPacks[task.packEvent.d] = 0
            d_2.h("SendWorker","sendPackEvent=${task.packEvent.d}  success. packEvent=${task.packEvent.toString()}")
            task.eventStore.e(task.packEvent,true)

            PackEventMonitor.instance.report("send_success",task.packEvent)
        }

        override fun onFailure(code: Int, msg: String) {
            task.worker.sendingPacks.remove(task.packEvent.d)
            d_2.h("SendWorker","sendPackEvent=${task.packEvent.d} fail. packEvent=${task.packEvent.toString()}")
            // Both outcomes go to the same store method and are told apart only by the boolean.
            task.eventStore.e(task.packEvent,false)
            PackEventMonitor.instance.report("send_fail",task.packEvent)
        }
    }

    /**
     * Result hook for one pack upload; PackUploadTask.run calls one of its methods for each
     * outcome it handles.
     */
    interface SendCallback{

        fun onSuccess()
        /**
         * 发送失败
         * @param code 错误码
         * @param msg 错误信息
         */
        fun onFailure(code: Int, msg: String)
    }
}
