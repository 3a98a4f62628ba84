package im.maka.wenzy.base.share

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.common.base.utils.ShareLogger
import java.io.File
import java.net.URLConnection

object ShareUtil {

    /** Sends file to the app pkg as its FileProvider uri. A null file sends nothing. */
    @JvmStatic
    fun shareFile2Platform(ctx: Context, file: File?, pkg: String) {
        if (file == null) return
        val intent = fileIntent(ctx, file).setPackage(pkg)
        try {
            ctx.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ShareLogger.showError("未安装该应用")
        }
    }

    /** ACTION_SEND of the file as its FileProvider uri, readable by the receiver. */
    fun fileIntent(ctx: Context, file: File): Intent = Intent(Intent.ACTION_SEND)
        .setType(URLConnection.guessContentTypeFromName(file.name) ?: "*/*")
        .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", file))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
}
