/*
 * Checks OkHttpNetCall against a local HttpServer: a PUT with a repeated header and a JSON body
 * must arrive intact and have its code, message, url, headers and body mapped back, and a GET to
 * /slow must time out into a result with code -1 carrying the exception.
 */
package com.bytedance.sdk.open.aweme.adapter.okhttp

import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest
import com.bytedance.sdk.open.aweme.core.net.OpenNetHeaders
import com.sun.net.httpserver.HttpServer
import net.JsonRequestBody
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class OkHttpNetCallTest {
    @Test
    fun sendsRequestMapsResponseAndThrownCallIsMinusOne() {
        val seen = ArrayList<Any?>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            if (ex.requestURI.path == "/slow") Thread.sleep(600)
            seen.addAll(listOf(ex.requestMethod, ex.requestHeaders["X-Tag"], ex.requestBody.reader().readText()))
            val reply = "{\"ok\":true}".toByteArray()
            ex.responseHeaders.add("X-Reply", "r")
            ex.sendResponseHeaders(201, reply.size.toLong())
            ex.responseBody.use { it.write(reply) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/"
        // X-Tag gets two values, which the assertion below expects to arrive as the list ["a",
        // "b"].
        val headers = OpenNetHeaders.Builder().addHeader("X-Tag", "a").addHeader("X-Tag", "b").build()
        val body = JsonRequestBody(JSONObject().put("k", 1))
        val res = OkHttpNetCall(OkHttpClient(), OpenHostRequest(url, "PUT", headers, body)).execute()
        assertEquals(listOf("PUT", listOf("a", "b"), "{\"k\":1}"), seen)
        assertEquals(201, res.code)
        // "Created" is the standard reason phrase for status 201.
        assertEquals("Created", res.message)
        assertEquals(url, res.url)
        assertEquals("r", res.headers.getHeaderList().single { it.name.equals("X-Reply", true) }.value)
        assertEquals(true, res.body!!.jsonBody()!!.getBoolean("ok"))

        val slow = OpenHostRequest(url + "slow", "GET", headers, null, readTimeOut = 200)
        val failed = OkHttpNetCall(OkHttpClient(), slow).execute()
        server.stop(0)
        assertEquals(-1, failed.code)
        assertTrue(failed.throwable is SocketTimeoutException)
        // On failure the result's message is taken from the throwable's message.
        assertEquals(failed.throwable!!.message, failed.message)
        assertEquals(url + "slow", failed.url)
    }
}
