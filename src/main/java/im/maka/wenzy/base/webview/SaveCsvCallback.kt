/*
 * Tells the user how a CSV save ended. Success is reported only when a non-null file actually
 * exists; every other outcome gets the same retry toast, and progress is ignored.
 */
package im.maka.wenzy.base.webview

import com.common.base.utils.CsvWriter
import com.common.base.utils.ShareLogger
import java.io.File

class SaveCsvCallback : CsvWriter.Callback {
    override fun onDownloading(progress: Int) {

    }

    override fun onDownloadSuccess(file: File?) {
        if (file != null && file.exists()) {
            ShareLogger.showSuccess("已保存到" + file.path)
        } else {
            ShareLogger.showToast("保存失败，请重试")
        }
    }

    override fun onDownloadFailed(e: Exception?) {
        ShareLogger.showToast("保存失败，请重试")
    }

}
