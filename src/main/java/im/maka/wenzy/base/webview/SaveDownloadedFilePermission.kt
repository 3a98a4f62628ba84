/*
 * After storage permission is granted, saves a downloaded file where the user can find it:
 * pictures go to the album, and any other file is copied into the public Downloads folder. The
 * inputs and the result travel through Ref holders shared with the caller, so the outcome written
 * to success is visible to the caller after the call. A toast then reports that outcome.
 */
package im.maka.wenzy.base.webview

import android.os.Environment
import com.common.base.utils.ShareLogger
import com.maka.core.utils.permission.PermissionCallback
import im.maka.wenzy.base.utils.FileDataSaver
import java.io.File
import kotlin.jvm.internal.Ref

class SaveDownloadedFilePermission(
    private val isPicture: Ref.BooleanRef,
    private val jsInterface: JsInterface,
    private val downloadFile: Ref.ObjectRef<File>,
    private val success: Ref.BooleanRef
) : PermissionCallback() {

    override fun onDenied(permission: String) {
        ShareLogger.showError("保存失败！因为没有读写存储的权限\n请在系统权限设置中找到简帖app开启存储权限")
    }

    override fun onGranted() {
        if (isPicture.element) {
            FileDataSaver.saveImageToAlbum(
                jsInterface.context,
                downloadFile.element!!.absolutePath
            ) { success.element = it.isNullOrEmpty().not() }
        } else {
            // 非图片文件复制到系统下载目录
            val folderPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            ).absolutePath
            val externalPath =
                folderPath + "/" + downloadFile.element!!.name
            success.element = FileDataSaver.copyFile(downloadFile.element!!.absolutePath, externalPath)
        }
        ShareLogger.showToast(if (success.element) "保存成功" else "保存失败，请重试")
    }
}
