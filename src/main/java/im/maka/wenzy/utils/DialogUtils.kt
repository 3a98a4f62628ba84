package im.maka.wenzy.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

object DialogUtils {

    /** Shows a dialog that explains a permission, with a negative and a positive button. */
    @JvmStatic
    fun showPermissionDialog(
        ctx: Context, title: String, message: String, negative: String, positive: String,
        negListener: DialogInterface.OnClickListener?, posListener: DialogInterface.OnClickListener?
    ): AlertDialog = AlertDialog.Builder(ctx)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(negative, negListener)
        .setPositiveButton(positive, posListener)
        .show()
}
