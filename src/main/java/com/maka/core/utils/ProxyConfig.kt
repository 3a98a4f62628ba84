package com.maka.core.utils

/**
 * Whether requests may go through the system proxy; off unless set.
 */
object ProxyConfig {
    var isEnabled: Boolean = false
}
