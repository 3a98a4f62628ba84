package im.maka.wenzy.base.webview

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.util.Base64
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.common.base.template.bean.MyProjectModel
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import im.maka.wenzy.activity.WebViewActivity
import im.maka.wenzy.base.share.SharePresenter
import im.maka.wenzy.bean.model.ShareInfo
import im.maka.wenzy.fragment.WebViewFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class JsInterfaceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0)
    private val hits = mutableListOf<String>()
    private lateinit var server: HttpServer
    private lateinit var activity: WebViewActivity
    private lateinit var js: JsInterface

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val path = ex.requestURI.path
            hits += path
            val body = if (path.endsWith(".png")) png else path.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // FileProvider keeps each authority's roots in a static cache; each test has new app dirs.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as WebViewFragment
        js = shadowOf(fragment.binding!!.webView.view as WebView).getJavascriptInterface("android") as JsInterface
    }

    @After
    fun tearDown() = server.stop(0)

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /** As the page calls it: appInvoke(JSON.stringify({type, params: JSON.stringify(params)})). */
    private fun call(type: String, params: Any) =
        js.appInvoke(Gson().toJson(mapOf("type" to type, "params" to Gson().toJson(params))))

    private fun grant(granted: Boolean = true) =
        if (granted) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE) else shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE)

    private fun <T> until(get: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun started(): Intent = until { shadowOf(app).nextStartedActivity }

    private fun toast(text: String) = until { ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith(text) } }

    /** Closing a provider's stream fails late on Java 17 unless java.io is opened to Robolectric. */
    private fun read(uri: Uri?) = app.contentResolver.openInputStream(uri!!)!!
        .let { input -> input.readBytes().decodeToString().also { runCatching { input.close() } } }

    private fun stream(intent: Intent) = read(intent.getParcelableExtra(Intent.EXTRA_STREAM))

    private fun chosen(): Intent = started().also { assertEquals(Intent.ACTION_CHOOSER, it.action) }
        .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

    private fun publicDir(type: String) = Environment.getExternalStoragePublicDirectory(type)

    @Test
    fun shareFilesOffersEachPathThroughTheChooser() {
        grant()
        val file = File(app.cacheDir, "a.txt").apply { writeText("hello") }
        call("shareFiles", listOf(file.path))
        assertEquals("hello", stream(chosen()))
    }

    @Test
    fun saveVideoDownloadsIntoTheAlbum() {
        grant()
        call("saveVideo", mapOf("url" to url("/v.mp4")))
        toast("保存视频成功！")
        assertFalse(js.progressDialog!!.isShowing)
        val saved = publicDir(Environment.DIRECTORY_DCIM).listFiles()!!.filter { it.name.endsWith(".mp4") }
        assertEquals(listOf("/v.mp4"), saved.map { it.readText() })
    }

    @Test
    fun failedVideoDownloadsCloseTheDialogAndSayIt() {
        grant()
        listOf("saveVideo", "saveVideoShareDouyin", "downloadVideoShareDouyin").forEach {
            ShadowToast.reset()
            call(it, mapOf("url" to ""))
            toast("保存失败，请重试")
            assertFalse(it, js.progressDialog!!.isShowing)
        }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    private fun assertSentToDouyin(type: String, dir: String) {
        grant()
        call(type, mapOf("url" to url("/d.mp4")))
        val intent = started()
        assertEquals("com.ss.android.ugc.aweme", intent.`package`)
        assertEquals("/d.mp4", stream(intent))
        assertEquals(1, publicDir(dir).listFiles()!!.count { it.name.endsWith(".mp4") })
    }

    @Test
    fun saveVideoShareDouyinSendsTheAlbumCopyToDouyin() = assertSentToDouyin("saveVideoShareDouyin", Environment.DIRECTORY_DCIM)

    @Test
    fun downloadVideoShareDouyinSendsTheDownloadToDouyin() = assertSentToDouyin("downloadVideoShareDouyin", Environment.DIRECTORY_MOVIES)

    @Test
    fun sendFileToWechatDownloadsThenSendsToWechat() {
        call("sendFileToWechat", mapOf("url" to url("/doc.pdf")))
        val intent = started()
        assertEquals("com.tencent.mm", intent.`package`)
        assertEquals("/doc.pdf", stream(intent))
    }

    @Test
    fun downloadFileSavesPicturesToTheAlbumAndOtherFilesToDownloads() {
        grant()
        call("downloadFile", mapOf("url" to url("/p.png")))
        toast("保存成功")
        assertArrayEquals(png, File(publicDir(Environment.DIRECTORY_DCIM), "p.png").readBytes())
        ShadowToast.reset()
        call("downloadFile", mapOf("url" to url("/x"), "fileName" to "report.pdf"))
        toast("保存成功")
        assertEquals("/x", File(publicDir(Environment.DIRECTORY_DOWNLOADS), "report.pdf").readText())
    }

    @Test
    fun sharePageLoadsTheThumbThenSharesToQq() {
        grant()
        call("sharePage", ShareInfo("T", "C", url("/t.png"), "https://maka.im/p", "qq"))
        val intent = started()
        assertEquals("/t.png", hits.single())
        assertEquals("com.tencent.mobileqq", intent.`package`)
        assertEquals("T\nC\nhttps://maka.im/p", intent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun shareTypeMapsToCodeAndWithoutPermissionTheDialogComesFirst() {
        val codes = mutableListOf<Int>()
        js.sharePresenter = object : SharePresenter(activity) {
            override fun systemShare(title: String?, model: MyProjectModel) { codes += 5 }
            override fun shareProject(code: Int, model: MyProjectModel) { codes += code }
        }
        grant()
        listOf("system", "wechat", "wechatTimeline", "qq", "other").forEach { ShareBitmapCallback(ShareInfo(shareType = it), js)(null) }
        assertEquals(listOf(5, 0, 1, 2, 0), codes)
        grant(false)
        ShareBitmapCallback(ShareInfo(shareType = "qq"), js)(null)
        assertEquals(5, codes.size)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, codes.last())
    }

    @Test
    fun shareCsvWritesTheRowsAndOffersTheFile() {
        call("shareCsv", mapOf("fileName" to "t.csv", "rows" to listOf(listOf("a", "b,c"), listOf("1", "say \"hi\""))))
        assertEquals("\uFEFFa,\"b,c\"\r\n1,\"say \"\"hi\"\"\"\r\n", stream(chosen()))
    }

    @Test
    fun saveCsvWritesIntoDownloads() {
        grant()
        call("saveCsv", mapOf("fileName" to "s.csv", "rows" to listOf(listOf("x"))))
        val file = File(publicDir(Environment.DIRECTORY_DOWNLOADS), "s.csv")
        assertEquals("已保存到" + file.path, toast("已保存到"))
        assertEquals("\uFEFFx\r\n", file.readText())
    }

    @Test
    fun deniedPermissionShowsTheErrorAndSavesNothing() {
        grant(false)
        call("saveVideo", mapOf("url" to url("/v.mp4")))
        val request = until { shadowOf(activity).lastRequestedPermission }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(toast("保存失败！").contains("存储权限"))
        assertNull(js.progressDialog)
        assertTrue(hits.isEmpty())
    }
}
