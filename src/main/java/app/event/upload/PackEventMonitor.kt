package app.event.upload

import com.bytedance.sdk.open.aweme.utils.d_2

/**
 * Logs each stage a pack passes (to_pack, send_success, send_fail).
 */
class PackEventMonitor private constructor() {
    fun report(stage: String, packEvent: PackEvent) {
        d_2.h("PackEventMonitor", "$stage $packEvent")
    }

    companion object {
        val instance = PackEventMonitor()
    }
}
