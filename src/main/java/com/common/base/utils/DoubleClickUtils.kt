package com.common.base.utils

import android.os.SystemClock

object DoubleClickUtils {
    private const val FAST_CLICK_WINDOW_MS = 500L
    private var lastClickTime = -FAST_CLICK_WINDOW_MS

    /**
     * True when the last call was less than 500 ms ago; every call restarts the window.
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClickTime < FAST_CLICK_WINDOW_MS
        lastClickTime = now
        return fast
    }
}
