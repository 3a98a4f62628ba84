/*
 * Every OkHttp callback delegates straight to the wrapped OpenRequestBody, so type, length and
 * written bytes all come from it.
 */
package com.bytedance.sdk.open.aweme.adapter.okhttp

import com.bytedance.sdk.open.aweme.core.net.OpenRequestBody
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * 建立Openapi-Request-Body到OkHttp-RequestBody的适配
 */
class RequestBodyAdapter(private val requestBody: OpenRequestBody) : RequestBody() {
    override fun contentType(): MediaType? {
        // MediaType.parse yields null for a malformed type string.
        return MediaType.parse(requestBody.contentType())
    }

    override fun contentLength(): Long {
        return requestBody.length()
    }

    override fun writeTo(sink: BufferedSink) {
        requestBody.writeTo(sink.outputStream())
    }
}
