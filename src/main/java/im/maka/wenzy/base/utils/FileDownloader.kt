/*
 * Downloads a url to a file with one shared OkHttpClient. The call runs on OkHttp's dispatcher
 * threads, save streams the body to the file in 8 KB chunks, and every callback is posted to the
 * main looper. A download ends in onDownloadSuccess or onDownloadFailed, after any progress posts.
 * A bad status or a failed read or write deletes the partial file.
 */
package im.maka.wenzy.base.utils

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Downloads a url into a file on OkHttp's threads and reports on the main thread.
 */
object FileDownloader {
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    interface DownloadCallback {
        /** progress is 0..100, or -1 when the server gives no length. */
        fun onDownloading(progress: Int)

        fun onDownloadSuccess(file: File?)

        fun onDownloadFailed(e: Exception?)
    }

    /** A url OkHttp cannot parse (such as "") fails like a broken download. */
    @JvmStatic
    fun download(url: String, file: File, callback: DownloadCallback) {
        // Request.Builder.url throws IllegalArgumentException for a url it cannot parse. That
        // failure is still posted, so no callback runs inside download itself.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            mainHandler.post { callback.onDownloadFailed(e) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.onDownloadFailed(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // use closes the response even when save throws, and success is posted only
                    // after the file stream has closed.
                    response.use { save(it, file, callback) }
                    mainHandler.post { callback.onDownloadSuccess(file) }
                } catch (e: IOException) {
                    // Removes whatever was written, so a failed save does not leave a partial file
                    // at that path.
                    file.delete()
                    mainHandler.post { callback.onDownloadFailed(e) }
                }
            }
        })
    }

    private fun save(response: Response, file: File, callback: DownloadCallback) {
        // A non-2xx response becomes an IOException, so it takes the same delete-and-fail path as
        // a broken stream.
        if (!response.isSuccessful) throw IOException("HTTP " + response.code())
        val body = response.body() ?: throw IOException("no body")
        // contentLength is -1 when the server sends no length.
        val total = body.contentLength()
        file.parentFile?.mkdirs()
        body.byteStream().use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(8192)
                var done = 0L
                // -2 matches no progress value, so the first chunk always posts, even -1 for an
                // unknown length.
                var last = -2
                while (true) {
                    val n = input.read(buffer)
                    if (n == -1) break
                    output.write(buffer, 0, n)
                    done += n
                    // With total 200,000 and done 16,384, 16,384*100/200,000 gives 8. Long
                    // arithmetic keeps done*100 from overflowing, and a post is made only when the
                    // percent changes.
                    val progress = if (total > 0) (done * 100 / total).toInt() else -1
                    if (progress != last) {
                        last = progress
                        mainHandler.post { callback.onDownloading(progress) }
                    }
                }
            }
        }
    }
}
