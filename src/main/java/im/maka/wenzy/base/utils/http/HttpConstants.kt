package im.maka.wenzy.base.utils.http

object HttpConstants {
    /**
     * The API host, set by the system property "wenzy.api.base"; this machine by default. Ends in "/".
     */
    @JvmField
    val BASE_URL: String = System.getProperty("wenzy.api.base", "http://127.0.0.1:8080/")
}
