/*
 * Robolectric tests of event uploading: each one tracks an event through Tracker, runs
 * app.eventWorker.work and checks what the upload server received and the fail_count rows left in
 * open_pack_event. pointHostAt sets a_2.HOST_PROPERTY to a local address, and tearDown both clears
 * that property and stops UploadServer, so no test inherits another's host.
 */
package app.event.upload

import com.bytedance.sdk.open.aweme.commonbase.net.a_2
import com.common.base.log.Tracker
import com.sun.net.httpserver.HttpServer
import im.maka.wenzy.App
import im.maka.wenzy.trackedEvents
import openplatform.UploadServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class EventSendWorkerTest {
    private val server = UploadServer()
    private val app get() = App.getInstance()

    /**
     * Reads fail_count from every open_pack_event row in cursor order; after one failed send this
     * gives [1], and it is empty once the table has no rows.
     */
    private fun failCounts() = app.eventEngine.g.value.a().readableDatabase
        .rawQuery("SELECT fail_count FROM open_pack_event", null).use { c -> List(c.count) { c.moveToNext(); c.getInt(0) } }

    private fun await(what: () -> Boolean) {
        // Polls every 20 ms for up to 10 seconds, then asserts once more so a condition that never
        // holds fails the test.
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(what())
    }

    private fun pointHostAt(port: Int) = System.setProperty(a_2.HOST_PROPERTY, "127.0.0.1:$port")

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(a_2.HOST_PROPERTY)
    }

    @Test
    fun trackedEventIsUploadedAndItsPackRemoved() {
        pointHostAt(server.start())
        Tracker.from(app).track("user_screenshot", mapOf("page" to "home"))
        assertTrue(app.eventWorker.work("test"))
        await { failCounts().isEmpty() }
        val event = server.received.single().getJSONArray("events").getJSONObject(0)
        assertEquals("user_screenshot", event.getString("event_name"))
        // The params map arrives serialized as a JSON string, not as a nested object.
        assertEquals("{\"page\":\"home\"}", event.getString("event_params"))
        // A second pass with nothing left to send returns false.
        assertFalse(app.eventWorker.work("test"))
    }

    @Test
    fun nonZeroStatusKeepsPackWithFailCountAndNextWorkSendsIt() {
        // Port 0 lets the system pick a free port; the handler replies 200 with status_code 7,
        // which the next lines expect to leave one pack with fail count 1.
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        failing.createContext("/") { ex ->
            val reply = "{\"status_code\":7}".toByteArray()
            ex.sendResponseHeaders(200, reply.size.toLong())
            ex.responseBody.use { it.write(reply) }
        }
        failing.start()
        pointHostAt(failing.address.port)
        Tracker.from(app).track("user_screenshot")
        assertTrue(app.eventWorker.work("test"))
        await { failCounts() == listOf(1) }
        // The failing server is stopped and the host switched to UploadServer before the retry,
        // which must then clear the table and deliver exactly one body.
        failing.stop(0)
        pointHostAt(server.start())
        assertTrue(app.eventWorker.work("test"))
        await { failCounts().isEmpty() }
        assertEquals(1, server.received.size)
    }

    @Test
    fun aPackThatCannotBeSavedEndsThePassAndKeepsTheEvents() {
        // Dropping the table makes saving the pack fail for the pass that follows.
        app.eventEngine.g.value.a().writableDatabase.execSQL("DROP TABLE open_pack_event")
        Tracker.from(app).track("user_screenshot")
        // The pass runs on its own thread with a 10 second join, so a hang shows up as isAlive
        // instead of blocking the test.
        val pass = thread { app.eventWorker.work("test") }
        pass.join(10_000)
        assertFalse(pass.isAlive)
        assertEquals(1, trackedEvents().size)
    }
}
