/*
 * After storage permission is granted, shares each path in turn through the JsInterface's share
 * presenter; if no presenter is set, nothing is shared. A denied permission shows an error.
 */
package im.maka.wenzy.base.webview

import com.common.base.utils.ShareLogger
import com.maka.core.utils.permission.PermissionCallback

class ShareFilesPermission(private val paths: List<String>,
                           private val jsInterface: JsInterface) : PermissionCallback() {
    override fun onDenied(permission: String) {
        ShareLogger.showError("保存失败！因为没有读写SD卡权限\n请在系统权限设置中找到简帖开启存储权限")
    }

    override fun onGranted() {
        for (path in paths) {
            jsInterface.sharePresenter?.share("", path)
        }
    }
}
