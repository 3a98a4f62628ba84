package im.maka.wenzy.base.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File

/**
 * Video downloads for the page. done gets (true, saved path) or (false, null); progress gets
 * 0..100 (-1 when the length is unknown). Both run on the main thread.
 */
object MakaDownloadUtil {

    /** Downloads into the public Movies folder, where other apps can read it. */
    @JvmStatic
    fun downloadVideo(ctx: Context, url: String, done: (Boolean, String?) -> Unit, progress: (Int) -> Unit) {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        FileDownloader.download(url, File(dir, videoName()), callback(done, progress))
    }

    /** Downloads into the public DCIM folder and has the media store scan it into the album. */
    @JvmStatic
    fun saveVideoToAlbum(ctx: Context, url: String, done: (Boolean, String?) -> Unit, progress: (Int) -> Unit) {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        FileDownloader.download(url, File(dir, videoName()), callback({ isSuccess, path ->
            if (isSuccess) {
                MediaScannerConnection.scanFile(ctx, arrayOf(path), arrayOf("video/mp4"), null)
            }
            done(isSuccess, path)
        }, progress))
    }

    private fun videoName() = "maka_" + System.currentTimeMillis() + ".mp4"

    private fun callback(done: (Boolean, String?) -> Unit, progress: (Int) -> Unit) =
        object : FileDownloader.DownloadCallback {
            override fun onDownloading(percent: Int) = progress(percent)

            override fun onDownloadSuccess(file: File?) = done(true, file?.absolutePath)

            override fun onDownloadFailed(e: Exception?) = done(false, null)
        }
}
