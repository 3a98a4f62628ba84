// Stands in for the Douyin open-platform SDK's request body.
package com.bytedance.sdk.open.aweme.core.net

import java.io.OutputStream

interface OpenRequestBody {
    fun contentType(): String
    fun length(): Long
    fun writeTo(out: OutputStream)
}
