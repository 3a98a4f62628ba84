package im.maka.wenzy.base.webview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.bumptech.glide.Glide
import com.common.base.gson.GsonProvider
import com.common.base.utils.CsvWriter
import com.common.base.utils.ShareLogger
import com.common.base.view.ProgressDialogNew
import com.common.webview.JsPara
import com.maka.core.utils.permission.PermissionCallback
import com.maka.core.utils.permission.PermissionHelper
import im.maka.wenzy.base.share.SharePresenter
import im.maka.wenzy.base.utils.FileDownloader
import im.maka.wenzy.bean.model.ShareInfo
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The page's bridge (added to the web view as "android"). The page calls
 * appInvoke(JSON.stringify({type, params})) with params a JSON string; each type starts one save or
 * share action on the main thread:
 * shareFiles ["path", ...]; saveVideo, saveVideoShareDouyin, downloadVideoShareDouyin {url};
 * sendFileToWechat, downloadFile {url, fileName, fileType}; sharePage {title, content, thumb, url,
 * shareType}; shareCsv, saveCsv {fileName, rows: [["a", "b"], ...]}.
 */
class JsInterface(val context: Context) {
    var sharePresenter: SharePresenter? = SharePresenter(context)
    var progressDialog: ProgressDialogNew? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A file to download. fileType (an extension such as "png") tells a picture from other files;
     * without it the name's extension does. Without fileName the url's last segment names it.
     */
    data class MKFileDownload(var url: String? = null, var fileName: String? = null, var fileType: String? = null)

    /** Rows to write as the CSV file fileName. */
    data class CsvPara(var fileName: String? = null, var rows: List<List<String>>? = null)

    /** Called by the page off the main thread; the action runs on the main thread. */
    @JavascriptInterface
    fun appInvoke(json: String) {
        val jsPara = GsonProvider.gson().fromJson(json, JsPara::class.java)
        mainHandler.post { invoke(jsPara) }
    }

    private fun invoke(jsPara: JsPara) {
        val gson = GsonProvider.gson()
        when (jsPara.type) {
            "shareFiles" -> withStorage(
                ShareFilesPermission(gson.fromJson(jsPara.params, Array<String>::class.java).toList(), this)
            )
            "saveVideo" -> withStorage(SaveVideoPermission(jsPara, this))
            "saveVideoShareDouyin" -> withStorage(SaveVideoShareDouyinPermission(jsPara, this))
            "downloadVideoShareDouyin" -> withStorage(DownloadVideoShareDouyinPermission(jsPara, this))
            "sendFileToWechat" -> {
                val download = gson.fromJson(jsPara.params, MKFileDownload::class.java)
                FileDownloader.download(download.url ?: "", File(context.cacheDir, nameOf(download)), SendFileToWechatCallback(this))
            }
            "downloadFile" -> downloadFile(gson.fromJson(jsPara.params, MKFileDownloadType().type))
            "sharePage" -> {
                val shareInfo = gson.fromJson(jsPara.params, ShareInfo::class.java)
                Glide.with(context).asBitmap().load(shareInfo.thumb)
                    .into(BitmapTarget(ShareBitmapCallback(shareInfo, this)))
            }
            "shareCsv" -> {
                val csv = gson.fromJson(jsPara.params, CsvPara::class.java)
                CsvWriter.write(File(context.cacheDir, csv.fileName ?: "data.csv"), csv.rows ?: emptyList(), ShareCsvCallback(this))
            }
            "saveCsv" -> {
                val csv = gson.fromJson(jsPara.params, CsvPara::class.java)
                withStorage(object : PermissionCallback() {
                    override fun onGranted() {
                        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        CsvWriter.write(File(dir, csv.fileName ?: "data.csv"), csv.rows ?: emptyList(), SaveCsvCallback())
                    }

                    override fun onDenied(permission: String) {
                        ShareLogger.showError("保存失败！因为没有读写存储的权限\n请在系统权限设置中找到简帖app开启存储权限")
                    }
                })
            }
        }
    }

    /** Downloads into the cache, then, with storage permission, saves to the album or Downloads. */
    private fun downloadFile(download: MKFileDownload) {
        val name = nameOf(download)
        val isPicture = Ref.BooleanRef()
        isPicture.element = (download.fileType ?: name.substringAfterLast('.', "")).lowercase() in PICTURE_TYPES
        val downloadFile = Ref.ObjectRef<File>()
        val success = Ref.BooleanRef()
        FileDownloader.download(download.url ?: "", File(context.cacheDir, name), object : FileDownloader.DownloadCallback {
            override fun onDownloading(progress: Int) {
            }

            override fun onDownloadSuccess(file: File?) {
                downloadFile.element = file
                withStorage(SaveDownloadedFilePermission(isPicture, this@JsInterface, downloadFile, success))
            }

            override fun onDownloadFailed(e: Exception?) {
                ShareLogger.showToast("保存失败，请重试")
            }
        })
    }

    private fun nameOf(download: MKFileDownload): String =
        download.fileName ?: Uri.parse(download.url ?: "").lastPathSegment ?: "download"

    private fun withStorage(callback: PermissionCallback) {
        PermissionHelper.getInstance().requestPermission(context as Activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback)
    }

    private companion object {
        val PICTURE_TYPES = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
    }
}
