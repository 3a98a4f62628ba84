// Stands in for the Douyin open-platform SDK's logger: h info, c debug, d error.
package com.bytedance.sdk.open.aweme.utils

import android.util.Log

object d_2 {
    fun h(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun c(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun d(tag: String, msg: String, t: Throwable? = null) {
        Log.e(tag, msg, t)
    }
}
