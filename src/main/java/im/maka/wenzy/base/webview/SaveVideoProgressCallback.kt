/*
 * Updates the shared JsInterface progress dialog with the download percentage and ignores values
 * outside 0..100.
 */
package im.maka.wenzy.base.webview

class SaveVideoProgressCallback(private val jsInterface: JsInterface) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        if (progress in 0..100) {
            jsInterface.progressDialog?.setProgressText("保存到相册中..." + progress + "%")
        }
    }

}
