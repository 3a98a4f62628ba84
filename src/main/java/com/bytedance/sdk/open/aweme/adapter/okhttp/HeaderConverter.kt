/*
 * Converts headers in both directions between the SDK's OpenNetHeaders and OkHttp's Headers by
 * copying each name/value pair into a fresh builder.
 */
package com.bytedance.sdk.open.aweme.adapter.okhttp

import com.bytedance.sdk.open.aweme.core.net.OpenNetHeaders
import okhttp3.Headers

object HeaderConverter {
    fun toOkHttpHeaders(bdpHeaders: OpenNetHeaders): Headers {
        val builder = Headers.Builder()

        for (header in bdpHeaders.getHeaderList()) {
            builder.add(header.name, header.value)
        }

        return builder.build()
    }

    fun toOpenNetHeaders(headers: Headers?): OpenNetHeaders {
        val builder: OpenNetHeaders.Builder = OpenNetHeaders.Builder()

        if (headers == null) {
            return builder.build()
        }

        for (name in headers.names()) {
            // Headers.get returns only the last value for a name, so a repeated header like two
            // Set-Cookie lines reaches OpenNetHeaders as one entry.
            val value: String? = headers.get(name)
            if (value != null) {
                builder.addHeader(name, value)
            }
        }

        return builder.build()
    }
}
