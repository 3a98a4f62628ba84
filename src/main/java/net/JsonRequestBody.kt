/*
 * Serializes the JSON object once at construction, so length and every writeTo use the same bytes.
 */
package net

import com.bytedance.sdk.open.aweme.core.net.OpenRequestBody
import org.json.JSONObject
import java.io.OutputStream

/**
 * A JSON object as an application/json request body (UTF-8).
 */
class JsonRequestBody(json: JSONObject) : OpenRequestBody {
    /**
     * Kotlin's toByteArray defaults to UTF-8, matching the declared charset.
     */
    private val bytes = json.toString().toByteArray()

    override fun contentType() = "application/json; charset=utf-8"

    override fun length() = bytes.size.toLong()

    override fun writeTo(out: OutputStream) {
        out.write(bytes)
    }
}
