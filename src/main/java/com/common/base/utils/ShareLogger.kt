package com.common.base.utils

import android.widget.Toast
import im.maka.wenzy.App

/**
 * Toasts for the outcome of a save or share (call on the main thread).
 */
object ShareLogger {
    @JvmStatic
    fun showError(msg: String) = Toast.makeText(App.getInstance(), msg, Toast.LENGTH_LONG).show()

    @JvmStatic
    fun showToast(msg: String) = Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showSuccess(msg: String) = Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show()
}
