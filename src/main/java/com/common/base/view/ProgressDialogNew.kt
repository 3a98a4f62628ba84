package com.common.base.view

import android.app.ProgressDialog
import android.content.Context

/**
 * A plain progress dialog whose text tells the progress.
 */
@Suppress("DEPRECATION")
class ProgressDialogNew(context: Context) : ProgressDialog(context) {
    fun setProgressText(text: String) {
        setMessage(text)
    }
}
