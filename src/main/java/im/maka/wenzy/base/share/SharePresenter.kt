package im.maka.wenzy.base.share

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.common.base.template.bean.MyProjectModel
import com.common.base.utils.ShareLogger
import java.io.File

/**
 * Shares files and projects with Android share intents: the system chooser, or WeChat / QQ by
 * package (code 0 WeChat chat, 1 WeChat moments, 2 QQ).
 */
open class SharePresenter(private val context: Context) {

    /** Offers the local file at path through the chooser, as a FileProvider uri. */
    open fun share(title: String, path: String) {
        context.startActivity(Intent.createChooser(ShareUtil.fileIntent(context, File(path)), title))
    }

    open fun systemShare(title: String?, model: MyProjectModel) {
        context.startActivity(Intent.createChooser(textIntent(model), title))
    }

    open fun shareProject(code: Int, model: MyProjectModel) {
        val intent = textIntent(model).setPackage(if (code == 2) "com.tencent.mobileqq" else "com.tencent.mm")
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ShareLogger.showError("未安装该应用")
        }
    }

    private fun textIntent(model: MyProjectModel): Intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, model.title)
        .putExtra(Intent.EXTRA_TEXT, listOfNotNull(model.title, model.description, model.viewerUrl).joinToString("\n"))
}
