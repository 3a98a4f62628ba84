/*
 * Runs once storage permission is granted: it parses the JS call's params into a RoutePara, shows
 * the shared progress dialog and saves the video at its url to the album. It updates the
 * percentage as the save runs, then closes the dialog with a success or retry message. On denial
 * it only shows an error.
 */
package im.maka.wenzy.base.webview

import com.common.base.gson.GsonProvider
import com.common.base.utils.ShareLogger
import com.common.base.view.ProgressDialogNew
import com.common.webview.JsPara
import com.google.gson.reflect.TypeToken
import com.maka.core.utils.permission.PermissionCallback
import im.maka.wenzy.base.utils.MakaDownloadUtil
import im.maka.wenzy.bean.model.RoutePara

internal class SaveVideoPermission(val jsPara: JsPara, val jsInterface: JsInterface) : PermissionCallback() {
    override fun onGranted() {
        val type = object : TypeToken<RoutePara>() {}.type
        val routePara = GsonProvider.gson().fromJson<RoutePara>(jsPara.params, type)
        // The dialog lives on jsInterface, so it is created once and reused by later saves.
        if (jsInterface.progressDialog == null) {
            jsInterface.progressDialog = ProgressDialogNew(jsInterface.context)
        }
        jsInterface.progressDialog?.setProgressText("保存到相册中...0%")
        jsInterface.progressDialog?.show()
        MakaDownloadUtil.saveVideoToAlbum(jsInterface.context, routePara.url ?: "", { isSuccess, filePath ->
            when {
                isSuccess -> {
                    jsInterface.progressDialog?.dismiss()
                    ShareLogger.showSuccess("保存视频成功！")
                }
                else -> {
                    jsInterface.progressDialog?.dismiss()
                    ShareLogger.showToast("保存失败，请重试")
                }
            }
        }, { percent ->
            when {
                // Percent values outside 0..100 are ignored, which leaves the last shown text in
                // place.
                percent in 0..100 -> jsInterface.progressDialog?.setProgressText("保存到相册中..." + percent + "%")
            }
        })
    }

    override fun onDenied(permission: String) {
        ShareLogger.showError("保存失败！因为没有读写SD卡权限\n请在系统权限设置中找到简帖开启存储权限")
    }
}
