package im.maka.wenzy.util.http

import okhttp3.EventListener

object HttpConfig {
    /**
     * Listens to no call events.
     */
    @JvmField
    val DEFAULT: EventListener.Factory = EventListener.Factory { EventListener.NONE }
}
