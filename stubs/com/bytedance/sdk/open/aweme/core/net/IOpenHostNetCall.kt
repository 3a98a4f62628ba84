// Stands in for the Douyin open-platform SDK's net call interface.
package com.bytedance.sdk.open.aweme.core.net

interface IOpenHostNetCall {
    fun cancel()
    fun execute(): OpenHostResponse
    fun getRequest(): OpenHostRequest
}
