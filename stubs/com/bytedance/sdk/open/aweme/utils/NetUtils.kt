// Stands in for the Douyin open-platform SDK's network check.
package com.bytedance.sdk.open.aweme.utils

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {
    /** Whether the active network is connected. */
    @JvmStatic
    fun b(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
