package com.bytedance.sdk.open.aweme.adapter.okhttp

import com.bytedance.sdk.open.aweme.core.net.IOpenHostNetCall
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse
import com.bytedance.sdk.open.aweme.core.net.OpenNetHeaders
import com.bytedance.sdk.open.aweme.core.net.OpenResponseBody
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class OkHttpNetCall(okHttpClient: OkHttpClient, mOpenRequest: OpenHostRequest) : IOpenHostNetCall {
    private val TAG = "OpenOkHttpNetCall"
    private val request: OpenHostRequest = mOpenRequest
    private val client: OkHttpClient
    private val requestBody: RequestBodyAdapter? = mOpenRequest.requestBody?.let { RequestBodyAdapter(it) }
    private val okRequest: Request
    private val call: Call

    init {
        // newBuilder() derives a client for this request only, so these millisecond timeouts leave
        // the shared client unchanged.
        client = okHttpClient.newBuilder()
            .connectTimeout(mOpenRequest.connectTimeOut.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(mOpenRequest.readTimeOut.toLong(), TimeUnit.MILLISECONDS)
            .writeTimeout(mOpenRequest.writeTimeOut.toLong(), TimeUnit.MILLISECONDS)
            .build()

        okRequest = Request.Builder()
            .url(mOpenRequest.url)
            .headers(HeaderConverter.toOkHttpHeaders(mOpenRequest.headers))
            .method(mOpenRequest.method, requestBody)
            .build()

        // The call is built once, so a second execute() fails and comes back as the -1 response
        // below.
        call = client.newCall(okRequest)
    }

    override fun cancel() {
        call.cancel()
    }

    override fun execute(): OpenHostResponse {
        try {
            val okResponse = call.execute()

            var responseBody: OpenResponseBody? = null
            // The body stream stays open and passes to the caller, who must close it.
            okResponse.body()?.let { body ->
                responseBody = OpenResponseBody(
                    body.contentType().toString(), body.contentLength(), body.byteStream()
                )
            }

            val responseHeaders = HeaderConverter.toOpenNetHeaders(okResponse.headers())

            val response = OpenHostResponse(
                okResponse.code(),
                okResponse.message(),
                okResponse.request().url().toString(),
                responseHeaders,
                responseBody,
                null,
            )
            return response
        } catch (t: Throwable) {
            val response = OpenHostResponse(
                -1,
                t.message ?: "unknown",
                okRequest.url().toString(),
                OpenNetHeaders.empty,
                null,
                t,
            )
            return response
        }
    }

    override fun getRequest(): OpenHostRequest {
        return request
    }
}
