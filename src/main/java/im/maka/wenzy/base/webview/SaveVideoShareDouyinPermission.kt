/*
 * Does the same permission-gated album save as the plain video save and shares the progress dialog
 * on jsInterface. When the save succeeds, it builds a share request holding the saved file and
 * passes it to AwemeApi instead of showing a toast. A failed save shows a retry toast, and denial
 * only shows an error.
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

internal class SaveVideoShareDouyinPermission(val jsPara: JsPara, val jsInterface: JsInterface) : PermissionCallback() {
    override fun onGranted() {
        val type = object : TypeToken<RoutePara>() {}.type
        val routePara = GsonProvider.gson().fromJson<RoutePara>(jsPara.params, type)
        // Reuses the dialog left on jsInterface by an earlier save and creates it only on first
        // use.
        if (jsInterface.progressDialog == null) {
            jsInterface.progressDialog = ProgressDialogNew(jsInterface.context)
        }
        jsInterface.progressDialog?.setProgressText("保存到相册中...0%")
        jsInterface.progressDialog?.show()
        // This is the same album save flow, but on success the saved file is handed to
        // the Douyin share API (AwemeApi) instead of showing a toast.
        MakaDownloadUtil.saveVideoToAlbum(
            jsInterface.context,
            routePara.url ?: "",
            { isSuccess, filePath ->
                when {
                    isSuccess -> {
                        jsInterface.progressDialog?.dismiss()
                        // The request is nested: the single saved path goes into a one-element
                        // list on the VideoObject, which becomes the MediaContent's media object,
                        // which is then set on the request.
                        val request = Share.Request()
                        val mediaContent = MediaContent()
                        val videoObject = VideoObject()
                        val filePaths = ArrayList<String>()
                        // A null filePath still yields one list entry rather than an empty list.
                        filePaths.add(filePath ?: "")
                        videoObject.mVideoPaths = filePaths
                        mediaContent.mMediaObject = videoObject
                        request.mMediaContent = mediaContent
                        request.l = 1
                        AwemeApi.get(jsInterface.context).share(request)
                    }
                    else -> {
                        jsInterface.progressDialog?.dismiss()
                        ShareLogger.showToast("保存失败，请重试")
                    }
                }
            },
            { percent ->
                when {
                    // Only percents in 0..100 update the text, so a value of 101 or -1 is dropped.
                    percent in 0..100 -> jsInterface.progressDialog?.setProgressText("保存到相册中..." + percent + "%")
                }
            }
        )
    }

    override fun onDenied(permission: String) {
        ShareLogger.showError("保存失败！因为没有读写SD卡权限\n请在系统权限设置中找到简帖开启存储权限")
    }
}
