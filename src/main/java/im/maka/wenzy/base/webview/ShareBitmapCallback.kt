/*
 * Invoked with a bitmap, it builds a MyProjectModel from the ShareInfo, using fixed category, type
 * and editor values plus the logged-in uid. It maps the share target name to a numeric type and
 * hands the model to the share presenter. When write-storage permission is missing, sharing waits
 * until the user taps the positive button of a permission dialog. If sharePresenter is null, no
 * share is made.
 */
package im.maka.wenzy.base.webview

import android.Manifest
import android.content.DialogInterface
import android.graphics.Bitmap
import com.common.base.template.bean.MyProjectModel
import com.maka.core.utils.permission.PermissionHelper
import com.maka.user.data.user.DefaultUserRepo
import im.maka.wenzy.bean.model.ShareInfo
import im.maka.wenzy.utils.DialogUtils

class ShareBitmapCallback(private val shareInfo: ShareInfo, private val jsInterface: JsInterface) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        val myProjectModel = MyProjectModel()
        myProjectModel.setSecondaryCategoryId("7")
        myProjectModel.setType("maka")
        myProjectModel.setEditorVersion("7")
        myProjectModel.setUid(DefaultUserRepo.getInstance().getLoginUid())
        myProjectModel.title = shareInfo.title
        myProjectModel.description = shareInfo.content
        myProjectModel.setFirstImage(shareInfo.thumb)
        myProjectModel.setViewerUrl(shareInfo.url)
        // For example, "qq" gives 2 and goes to shareProject(2, model), while "system" gives 5 and
        // takes the systemShare path. Any unrecognized name falls back to 0, the same as "wechat".
        val shareType = when (shareInfo.shareType) {
            "system" -> {
                5
            }
            "wechat" -> {
                0
            }
            "wechatTimeline" -> {
                1
            }
            "qq" -> {
                2
            }
            else -> {
                0
            }
        }
        if (!PermissionHelper.getInstance().hasPermission(jsInterface.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogUtils.showPermissionDialog(
                jsInterface.context, "简帖申请文件访问权限", "以便您能够将图片、文件等下载保存到本地以防丢失，拒绝或取消权限不影响其他服务", "取消", "授权",
                DialogInterface.OnClickListener { _, _ ->  },
                DialogInterface.OnClickListener { _, _ ->
                    if (shareType == 5) {
                        jsInterface.sharePresenter?.systemShare(myProjectModel.title, myProjectModel)
                        // Returning here keeps the type-5 case from also reaching shareProject.
                        return@OnClickListener
                    }
                    jsInterface.sharePresenter?.shareProject(shareType, myProjectModel)
                })
        } else {
            if (shareType == 5) {
                jsInterface.sharePresenter?.systemShare(myProjectModel.title, myProjectModel)
            } else {
                jsInterface.sharePresenter?.shareProject(shareType, myProjectModel)
            }
        }
    }
}
