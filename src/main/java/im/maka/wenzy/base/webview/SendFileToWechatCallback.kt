/*
 * After a file download finishes, passes the file to ShareUtil for the app whose package is named
 * in the call. Progress and failures are ignored.
 */
package im.maka.wenzy.base.webview

import im.maka.wenzy.base.share.ShareUtil
import im.maka.wenzy.base.utils.FileDownloader
import java.io.File

class SendFileToWechatCallback(private val jsInterface: JsInterface) :
    FileDownloader.DownloadCallback {
    override fun onDownloading(progress: Int) {
    }

    override fun onDownloadSuccess(file: File?) {
        ShareUtil.shareFile2Platform(jsInterface.context, file, "com.tencent.mm")
    }

    override fun onDownloadFailed(e: Exception?) {
    }


}
