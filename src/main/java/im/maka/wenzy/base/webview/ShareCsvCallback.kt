/*
 * Once a CSV file has been written, offers it through the system share chooser as text/plain. A
 * null or missing file, progress updates and failures all do nothing.
 */
package im.maka.wenzy.base.webview

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.common.base.utils.CsvWriter
import java.io.File

class ShareCsvCallback(private val jsInterface: JsInterface) : CsvWriter.Callback {
    override fun onDownloading(progress: Int) {
    }

    override fun onDownloadSuccess(file: File?) {
        if (file != null && file.exists()) {
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    jsInterface.context,
                    jsInterface.context.packageName + ".fileprovider",
                    file
                )
            } else {
                Uri.fromFile(file)
            }
            // 通过系统分享面板发送文件
            val intent = Intent(Intent.ACTION_SEND)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.setDataAndType(uri, "text/plain")
            // Explicitly grant read access to the named package so it can open the content URI,
            // beyond the grant flags carried on the intent.
            jsInterface.context.grantUriPermission(
                "com.tencent.mm",
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "text/plain"
            jsInterface.context.startActivity(Intent.createChooser(intent, "分享到："))
        }
    }

    override fun onDownloadFailed(e: Exception?) {

    }

}
