/*
 * Ends a video save by closing the progress dialog kept on the bridge, then showing a success
 * message or a retry toast, depending on the result flag.
 */
package im.maka.wenzy.base.webview

import com.common.base.utils.ShareLogger

class SaveVideoResultCallback(private val jsInterface: JsInterface) : (Boolean, String?) -> Unit {
    /**
     * Either outcome dismisses the dialog and shows a message.
     */
    override fun invoke(isSuccess: Boolean, savePath: String?) {
        if (isSuccess) {
            jsInterface.progressDialog?.dismiss()
            ShareLogger.showSuccess("保存视频成功！")
        } else {
            jsInterface.progressDialog?.dismiss()
            ShareLogger.showToast("保存失败，请重试")
        }
    }

}
