// Stands in for the Douyin open-platform SDK's request: url, method, headers, body and timeouts (ms).
package com.bytedance.sdk.open.aweme.core.net

class OpenHostRequest(
    val url: String,
    val method: String,
    val headers: OpenNetHeaders,
    val requestBody: OpenRequestBody?,
    val connectTimeOut: Int = 15_000,
    val readTimeOut: Int = 15_000,
    val writeTimeOut: Int = 15_000,
) {
    class Builder(private val url: String) {
        private var method = "GET"
        private var body: OpenRequestBody? = null

        fun post(body: OpenRequestBody) = apply { method = "POST"; this.body = body }

        /** The stand-in host takes no common params: nothing to add. */
        fun addHostCommonParams(add: Boolean) = this

        fun build() = OpenHostRequest(url, method, OpenNetHeaders.empty, body)
    }
}
