/*
 * Wraps one OpenHostRequest as a single OkHttp call. The constructor derives a client with the
 * request's timeouts, converts headers and body, and creates the Call up front. execute() then
 * runs that Call synchronously and turns either the response or any thrown error into an
 * OpenHostResponse. cancel() acts on the same Call.
 */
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

class OkHttpNetCall(okHttpClient: OkHttpClient, openRequest: OpenHostRequest) : IOpenHostNetCall {
    private val TAG = "OpenOkHttpNetCall"
    private val request: OpenHostRequest = openRequest
    private val client: OkHttpClient
    private val requestBody: RequestBodyAdapter? = openRequest.requestBody?.let { RequestBodyAdapter(it) }
    private val okRequest: Request
    private val call: Call

    init {
        // newBuilder keeps the given client's settings but overrides the timeouts, read as
        // milliseconds; a connectTimeOut of 15000 means 15 seconds.
        client = okHttpClient.newBuilder()
            .connectTimeout(openRequest.connectTimeOut.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(openRequest.readTimeOut.toLong(), TimeUnit.MILLISECONDS)
            .writeTimeout(openRequest.writeTimeOut.toLong(), TimeUnit.MILLISECONDS)
            .build()

        okRequest = Request.Builder()
            .url(openRequest.url)
            .headers(HeaderConverter.toOkHttpHeaders(openRequest.headers))
            .method(openRequest.method, requestBody)
            .build()

        call = client.newCall(okRequest)
    }

    override fun cancel() {
        call.cancel()
    }

    override fun execute(): OpenHostResponse {
        try {
            val okResponse = call.execute()

            var responseBody: OpenResponseBody? = null
            // The body stream is passed on unread and open, so the consumer of OpenResponseBody
            // must read and close it.
            okResponse.body()?.let { body ->
                responseBody = OpenResponseBody(
                    body.contentType().toString(), body.contentLength(), body.byteStream()
                )
            }

            val responseHeaders = HeaderConverter.toOpenNetHeaders(okResponse.headers())

            return OpenHostResponse(
                okResponse.code(),
                okResponse.message(),
                okResponse.request().url().toString(),
                responseHeaders,
                responseBody,
                null,
            )
        } catch (t: Throwable) {
            // Any failure, including cancellation, becomes code -1 with the error text, the
            // request URL and the Throwable instead of propagating.
            return OpenHostResponse(
                -1,
                t.message ?: "unknown",
                okRequest.url().toString(),
                OpenNetHeaders.empty,
                null,
                t,
            )
        }
    }

    override fun getRequest(): OpenHostRequest {
        return request
    }
}
