// Stands in for the Douyin open platform's client-event upload endpoint
// (open.douyin.com/api/douyin/v1/client_event/upload_event/): an HTTP server on 127.0.0.1 that
// takes the POSTed events and answers status_code 0, or 1 when the body has no events.
// By hand: run main (port argument, 8090 by default: the app's default open-platform host).
package openplatform

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class UploadServer(private val port: Int = 0) {
    /** The accepted bodies, in arrival order. */
    val received = CopyOnWriteArrayList<JSONObject>()
    private var server: HttpServer? = null

    /** Starts serving; returns the port. */
    fun start(): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/api/douyin/v1/client_event/upload_event/") { ex ->
            val body = try { JSONObject(ex.requestBody.reader().readText()) } catch (e: Exception) { null }
            val ok = (body?.optJSONArray("events")?.length() ?: 0) > 0
            if (ok) received.add(body)
            val reply = JSONObject().put("status_code", if (ok) 0 else 1)
                .put("status_message", if (ok) "success" else "no events").toString().toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, reply.size.toLong())
            ex.responseBody.use { it.write(reply) }
        }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
    }
}

fun main(args: Array<String>) {
    val port = UploadServer(args.firstOrNull()?.toInt() ?: 8090).start()
    println("upload server on 127.0.0.1:$port (app: -Daweme.open.host=127.0.0.1:$port)")
}
