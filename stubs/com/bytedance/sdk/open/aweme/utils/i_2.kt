// Stands in for the Douyin open-platform SDK's background executor.
package com.bytedance.sdk.open.aweme.utils

import java.util.concurrent.Executors

object i_2 {
    private val executor = Executors.newCachedThreadPool { Thread(it, "open-io").apply { isDaemon = true } }

    /** Runs the task on a background thread. */
    fun g(runnable: Runnable) {
        executor.execute(runnable)
    }
}
