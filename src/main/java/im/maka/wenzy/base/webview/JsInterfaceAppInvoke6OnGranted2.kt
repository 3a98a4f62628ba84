package im.maka.wenzy.base.webview

import com.common.base.utils.ShareLogger

class JsInterfaceAppInvoke6OnGranted2(private val jsInterface: JsInterface) : (Boolean, String?) -> Unit {
    /**
     * Only success dismisses the dialog and shows a message. On failure nothing is done here.
     */
    override fun invoke(isSuccess: Boolean, savePath: String?) {
        if (isSuccess) {
            jsInterface.progressDialog?.dismiss()
            ShareLogger.showSuccess("保存视频成功！")
        }
    }

}
