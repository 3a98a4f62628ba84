package im.maka.wenzy.base.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File
import java.io.IOException

object FileDataSaver {

    /**
     * Copies the image at path into the public DCIM folder and has the media store scan it; cb gets
     * the new path, or null when the copy fails, before this returns.
     */
    @JvmStatic
    fun saveImageToAlbum(ctx: Context, path: String, cb: (String?) -> Unit) {
        val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), File(path).name)
        if (copyFile(path, target.absolutePath)) {
            MediaScannerConnection.scanFile(ctx, arrayOf(target.absolutePath), null, null)
            cb(target.absolutePath)
        } else {
            cb(null)
        }
    }

    /** Copies src over dst (making dst's folders); false when it cannot. */
    @JvmStatic
    fun copyFile(src: String, dst: String): Boolean = try {
        File(src).copyTo(File(dst), overwrite = true)
        true
    } catch (e: IOException) {
        false
    }
}
