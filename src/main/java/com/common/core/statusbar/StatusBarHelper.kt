package com.common.core.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Status bar look, through window flags only.
 */
object StatusBarHelper {
    /**
     * Back to the window's default status bar.
     */
    @JvmStatic
    fun reset(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    /**
     * full: the page draws under a transparent status bar; darkText: dark icons for a light page.
     */
    @JvmStatic
    fun setStatusBar(activity: Activity, full: Boolean, darkText: Boolean) {
        var flags = View.SYSTEM_UI_FLAG_VISIBLE
        if (full) {
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.statusBarColor = Color.TRANSPARENT
        }
        if (darkText) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        activity.window.decorView.systemUiVisibility = flags
    }
}
