/*
 * Runs once storage permission is granted. It parses the JS call's params into a RoutePara and
 * downloads the video at its url while a progress dialog shows the percentage, then hands the
 * saved file to the aweme share SDK. A denied permission only shows an error. The dialog lives on
 * the shared JsInterface, so it is created lazily and reused across calls, and both the success
 * and failure paths dismiss it.
 */
package im.maka.wenzy.base.webview

import aweme.AwemeApi
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bytedance.sdk.open.aweme.share.Share
import com.common.base.gson.GsonProvider
import com.common.base.utils.ShareLogger
import com.common.base.view.ProgressDialogNew
import com.common.webview.JsPara
import com.google.gson.reflect.TypeToken
import com.maka.core.utils.permission.PermissionCallback
import im.maka.wenzy.base.utils.MakaDownloadUtil
import im.maka.wenzy.bean.model.RoutePara

class DownloadVideoShareDouyinPermission(private val jsPara: JsPara, private val jsInterface: JsInterface) :
    PermissionCallback() {
    override fun onDenied(permission: String) {
        ShareLogger.showError("保存失败！因为没有读写SD卡权限\n请在系统权限设置中找到简帖开启存储权限")
    }

    override fun onGranted() {
        val type = object : TypeToken<RoutePara>() {}.type
        val routePara = GsonProvider.gson().fromJson<RoutePara>(jsPara.params, type)
        val videoUrl = routePara.url
        // Reuse the JsInterface's existing dialog if there is one, so repeated downloads don't
        // stack several dialogs.
        if (jsInterface.progressDialog == null) {
            jsInterface.progressDialog = ProgressDialogNew(jsInterface.context)
        }
        jsInterface.progressDialog?.setProgressText("保存到相册中...0%")
        jsInterface.progressDialog?.show()
        MakaDownloadUtil.downloadVideo(jsInterface.context, videoUrl ?: "", { isSuccess: Boolean, savePath: String? ->
            if (isSuccess) {
                jsInterface.progressDialog?.dismiss()
                // 下载完成后通过抖音 SDK 分享视频
                val request = Share.Request()
                val mediaContent = MediaContent()
                val video = VideoObject()
                // The share request carries a one-element path list holding the downloaded file.
                video.mVideoPaths = arrayListOf(savePath ?: "")
                mediaContent.mMediaObject = video
                request.mMediaContent = mediaContent
                request.l = 1
                AwemeApi.get(jsInterface.context).share(request)
            } else {
                jsInterface.progressDialog?.dismiss()
                ShareLogger.showToast("保存失败，请重试")
            }
        }) { progress ->
            if (progress in 0..100) {
                jsInterface.progressDialog?.setProgressText("保存到相册中..." + progress + "%")
            }
        }
    }

}
