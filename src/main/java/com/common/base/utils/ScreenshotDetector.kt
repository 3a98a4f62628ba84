/*
 * A ContentObserver on the main looper watches the external image store and its descendant uris.
 * On each change it queries the image with the latest DATE_ADDED and passes that image's path to
 * the listener, but only when the path contains "screenshot" in any letter case. start and stop
 * register and unregister that one observer, and the listener may be set before or after start.
 */
package com.common.base.utils

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/**
 * Watches the external image store and reports the newest image whose path names a screenshot.
 */
class ScreenshotDetector private constructor(private val context: Context) {

    interface ScreenshotListener {
        fun onScreenshotTaken(path: String)
    }

    private var listener: ScreenshotListener? = null

    /**
     * The Handler makes onChange run on the main thread, so the query below runs there too.
     */
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
                null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC"
            )?.use {
                if (it.moveToFirst()) {
                    // An empty store fails moveToFirst; a null DATA value ends this change with no
                    // report.
                    val path = it.getString(0) ?: return
                    // The path is lowercased before matching, so "Screenshots" and "SCREENSHOT"
                    // both count. A listener set later sees only later changes.
                    if (path.lowercase().contains("screenshot")) listener?.onScreenshotTaken(path)
                }
            }
        }
    }

    fun setListener(listener: ScreenshotListener) {
        this.listener = listener
    }

    fun start() {
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
    }

    fun stop() {
        context.contentResolver.unregisterContentObserver(observer)
    }

    companion object {
        /**
         * Keeps the application context rather than the caller's, so the observer holds no
         * activity.
         */
        @JvmStatic
        fun create(context: Context): ScreenshotDetector? = ScreenshotDetector(context.applicationContext)
    }
}
