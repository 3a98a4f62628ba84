package im.maka.wenzy

import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Events the app tracked so far, as "event params" lines from the client-event table. */
fun trackedEvents(): List<String> {
    val store = (RuntimeEnvironment.getApplication() as App).eventEngine.g.value
    return store.a().readableDatabase.rawQuery("SELECT event, params FROM common_event", null).use {
        generateSequence { if (it.moveToNext()) "${it.getString(0)} ${it.getString(1)}" else null }.toList()
    }
}

private var clockOffset = 0L

/** DoubleClickUtils keeps its last click across tests while Robolectric's clock restarts: move past it. */
fun passFastClickWindow() {
    clockOffset += 1000
    ShadowSystemClock.advanceBy(Duration.ofMillis(clockOffset))
}
