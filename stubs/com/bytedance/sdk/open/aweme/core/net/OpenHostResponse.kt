// Stands in for the Douyin open-platform SDK's response; code -1 with the throwable when the call threw.
package com.bytedance.sdk.open.aweme.core.net

class OpenHostResponse(
    val code: Int,
    val message: String,
    val url: String,
    val headers: OpenNetHeaders,
    val body: OpenResponseBody?,
    val throwable: Throwable?,
) {
    val isSuccessful: Boolean get() = code in 200..299
}
