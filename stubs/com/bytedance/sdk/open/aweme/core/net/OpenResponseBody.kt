// Stands in for the Douyin open-platform SDK's response body: the open stream of the reply.
package com.bytedance.sdk.open.aweme.core.net

import org.json.JSONObject
import java.io.InputStream

class OpenResponseBody(val contentType: String, val length: Long, val stream: InputStream) {
    /** Reads and closes the stream; null when it is not a JSON object. */
    fun jsonBody(): JSONObject? = try {
        JSONObject(stream.use { it.reader().readText() })
    } catch (e: Exception) {
        null
    }
}
