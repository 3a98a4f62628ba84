/*
 * Hosts a WebViewFragment that fills the window, sends back presses to the page's JavaScript, can
 * play a slide-down exit, and reports screenshots taken while the page is open. setupWindow stores
 * the "transition" flag, and setupFragment and finish read it, so setupWindow must run before
 * them. onCreate builds the ScreenshotDetector and broadcast receiver once. onResume adds a
 * MediaStore ContentObserver and FileObservers on candidate screenshot folders, and onPause
 * removes them again. The ContentObserver and FileObserver paths share lastEventTime as a 500 ms
 * throttle and both end in reportScreenshot, while the detector and receiver callbacks only send
 * the "user_screenshot" track event.
 */
package im.maka.wenzy.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.FileObserver
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.common.base.Statistics
import com.common.base.log.Tracker
import com.common.base.utils.DoubleClickUtils
import com.common.base.utils.ScreenshotDetector
import com.common.base.utils.ViewTracker
import com.common.core.statusbar.StatusBarHelper
import com.tencent.smtt.sdk.ValueCallback

import im.maka.wenzy.R
import im.maka.wenzy.base.activity.TBaseActivity
import im.maka.wenzy.databinding.ActivityWebviewBinding
import im.maka.wenzy.fragment.WebViewFragment

import java.io.File

@Route(path = "/activity/webViewActivity")
class WebViewActivity : TBaseActivity<ActivityWebviewBinding>() {

    /**
     * Read from the "transition" extra in setupWindow; it selects the gray backdrop, the
     * full-screen status bar and the animated finish.
     */
    private var transition = false
    /**
     * Once true, any later finish call with transition on builds an animation but never starts it,
     * so the exit runs only once.
     */
    private var exitStarted = false
    /**
     * Kept so handleBackPress can reach the fragment's WebView.
     */
    private var webFragment: WebViewFragment? = null

    // 屏幕截图检测
    private var screenshotDetector: ScreenshotDetector? = null
    /**
     * Set in startDetector and cleared in stopMonitoring to mirror the detector's running state.
     */
    private var detecting = false
    // ContentObserver 检测截图
    private var mediaObserver: ContentObserver? = null
    /**
     * Shared by the ContentObserver and FileObserver callbacks; an event less than 500 ms after
     * the last accepted one is dropped. Example: accepted at 10,000 ms, then 10,300 gives 300 and
     * is skipped, and 10,600 gives 600 and passes.
     */
    private var lastEventTime = 0L
    // BroadcastReceiver 检测截图
    private var screenshotReceiver: BroadcastReceiver? = null
    /**
     * Holds the path last passed to the detector listener.
     */
    private var screenshotPath: String = ""
    // FileObserver 检测截图
    private val fileObservers = mutableListOf<FileObserver>()
    /**
     * ContentObserver callbacks are delivered on this main-looper handler, and FileObserver
     * events, which arrive on a background thread, are posted to it before reporting.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getPageTitle(): String? {
        return null
    }

    override fun getRefMap(): HashMap<String, String>? {
        // The safe cast yields null when the extra is missing or is not a HashMap.
        return if (intent != null) {
            val bundle = intent.extras
            bundle?.getSerializable("ref_map") as? HashMap<String, String>
        } else null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun setupWindow() {
        val bundle = intent.extras
        transition = bundle?.getBoolean("transition", false) ?: false
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (!transition) {
            // The decor background shows behind the content, white for a plain page and gray when
            // the slide-down transition is used.
            window.decorView.background = resources.getDrawable(R.color.white)
        } else {
            window.decorView.background = resources.getDrawable(R.color.maka_color_gray)
        }
    }

    override fun setupFragment() {
        // Missing intent or extras count as false, not as an error.
        val isStatusBarFull = intent != null
                && intent.extras != null
                && intent.extras?.getBoolean("isStatusBarFull") == true
        StatusBarHelper.reset(this)
        if (isStatusBarFull || transition) {
            // With either flag set, content draws under the status bar, so the root container must
            // stop reserving space for it.
            binding.rootContainer.fitsSystemWindows = false
            StatusBarHelper.setStatusBar(this, true, true)
        } else {
            StatusBarHelper.setStatusBar(this, false, true)
        }
        // All launch extras (url, title, flags) become the fragment's arguments, and an empty
        // Bundle is used when there are none.
        val bundle = intent.extras ?: Bundle()
        val fragment = WebViewFragment()
        fragment.arguments = bundle
        webFragment = fragment
        // Commits even after state has been saved, accepting that the transaction may be lost on
        // restore instead of throwing.
        supportFragmentManager.beginTransaction().replace(binding.flContainer.id, fragment).commitAllowingStateLoss()
    }

    override fun initEvents() {
    }

    // 处理系统返回时，优先交由 H5 处理
    override fun onBackPressed() {
        handleBackPress()
    }

    private fun handleBackPress() {
        // The callback gets the script's result as a string, and only the exact string "false"
        // keeps the page open; any other result finishes the activity.
        val evaluateCallback = ValueCallback<String> { value ->
            if ("false" != value) {
                finish()
            }
        }

        // Below KitKat, or when the fragment or its binding is null, nothing runs, so the back
        // press is consumed without closing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webFragment?.binding?.webView?.evaluateJavascript("window.onJsBridgeBack()", evaluateCallback)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per instance, so the detector and receiver live until onDestroy, unlike the
        // observers tied to onResume and onPause.
        initDetection()
    }

    override fun onResume() {
        super.onResume()
        // The ContentObserver and FileObservers exist only while the page is in the foreground.
        startMonitoring()
    }

    override fun onPause() {
        super.onPause()
        unregisterObservers()
    }

    override fun onDestroy() {
        // Repeating the unregister after onPause does nothing extra, because mediaObserver is
        // nulled and the list is cleared. The detector and receiver from onCreate end here.
        unregisterObservers()
        stopMonitoring()
        try {
            // unregisterReceiver throws if the receiver was never registered, for example when
            // registration failed, so the error is swallowed to let super.onDestroy still run.
            screenshotReceiver?.let { unregisterReceiver(it) }
        } catch (e: Exception) {}
        super.onDestroy()
    }

    // 关闭页面时的效果
    override fun finish() {
        // super.finish is wrapped in a Runnable so it can run right away or at the end of the exit
        // animation.
        Runnable { super@WebViewActivity.finish() }.let {
            if (transition) {
                val exitAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down_out)
                exitAnim?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        binding.rootContainer.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // Hidden before finishing so the container does not reappear in its start
                        // position once the animation ends.
                        binding.rootContainer.visibility = View.GONE
                        it.run()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })

                if (transition && !exitStarted) {
                    exitStarted = true
                    binding.rootContainer.startAnimation(exitAnim)
                }
            } else {
                it.run()
            }
        }
    }

    companion object {
        @JvmStatic
        fun launch(
            context: Context, url: String, title: String?,
            isStatusBarFull: Boolean = false,
            transition: Boolean = false,
            requestCode: Int = 100
        ) {
            // Nothing is launched when DoubleClickUtils.isFastClick() returns true.
            if (DoubleClickUtils.isFastClick()) {
                return
            }
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
                putExtra("isStatusBarFull", isStatusBarFull)
                putExtra("transition", transition)
                // If an instance already exists in the task, the activities above it are cleared.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            (context as? Activity)?.startActivityForResult(intent, requestCode) ?: context.startActivity(intent)
        }
    }

    /**
     * 初始化屏幕截图检测
     */
    private fun initDetection() {
        if (screenshotDetector == null) {
            // create may return null, hence the nullable receiver inside apply; the listener
            // records the path and sends the track event.
            screenshotDetector = ScreenshotDetector.create(this).apply {
                this?.setListener(object : ScreenshotDetector.ScreenshotListener {
                    override fun onScreenshotTaken(path: String) {
                        screenshotPath = path
                        Tracker.from(this@WebViewActivity)
                            .track("user_screenshot")
                    }
                })
            }
        }
        // 注册广播接收器
        registerScreenshotReceiver()
        startDetector()
    }

    /**
     * 开始监听
     */
    private fun startDetector() {
        screenshotDetector?.start()
        detecting = true
    }

    /**
     * 启动截图监听
     */
    private fun startMonitoring() {
        registerMediaObserver()
        startDirectoryWatch()
    }

    /**
     * 停止截图监听
     */
    private fun stopMonitoring() {
        screenshotDetector?.stop()
        detecting = false
    }

    /**
     * 注销 ContentObserver 与 FileObserver
     */
    private fun unregisterObservers() {
        // 停止 ContentObserver
        try {
            // The try keeps a failing unregister from skipping the FileObserver cleanup below.
            mediaObserver?.let {
                contentResolver.unregisterContentObserver(it)
                mediaObserver = null
            }
        } catch (e: Exception) {}
        // 停止 FileObserver
        fileObservers.forEach {
            try {
                it.stopWatching()
            } catch (e: Exception) {}
        }
        // Cleared so the next onResume's startDirectoryWatch begins with an empty list and no
        // observer from an earlier resume stays in it.
        fileObservers.clear()
    }

    /**
     * ContentObserver - 监听 MediaStore
     */
    private fun registerMediaObserver() {
        try {
            // A fresh observer is created on each resume; onPause unregisters and nulls the
            // previous one first. It is registered on both external and internal image collections
            // with descendants enabled, so changes to single item URIs also arrive.
            mediaObserver = object : ContentObserver(mainHandler) {
                override fun onChange(selfChange: Boolean, uri: Uri?) {
                    super.onChange(selfChange, uri)
                    uri?.let {
                        val currentTime = System.currentTimeMillis()
                        // lastEventTime is updated before the query, so a change that turns out
                        // not to be a screenshot still blocks events for the next 500 ms.
                        if (currentTime - lastEventTime > 500) {
                            lastEventTime = currentTime
                            checkLatestImage(it)
                        }
                    }
                }
            }
            // 监听媒体库变化
            contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true,
                mediaObserver!!
            )
            contentResolver.registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                true,
                mediaObserver!!
            )
        } catch (e: Exception) {
            // 忽略
        }
    }

    /**
     * BroadcastReceiver - 监听系统广播
     */
    private fun registerScreenshotReceiver() {
        try {
            // Registered only once, so repeat calls keep the first receiver.
            if (screenshotReceiver == null) {
                screenshotReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        if (intent != null && isScreenshotIntent(intent)) {
                            Tracker.from(this@WebViewActivity)
                                .track("user_screenshot")
                        }
                    }

                    private fun isScreenshotIntent(intent: Intent): Boolean {
                        val action = intent.action
                        // ACTION_CLOSE_SYSTEM_DIALOGS is not a screenshot: home, recents and the
                        // notification shade send it too. A scanner broadcast counts only if its
                        // path contains a screenshot keyword.
                        return when (action) {
                            "android.intent.action.SCREENSHOT" -> true
                            "android.intent.action.MEDIA_SCANNER_SCAN_FILE" -> {
                                val uri = intent.data
                                matchesScreenshotPath(uri?.path)
                            }
                            else -> false
                        }
                    }

                    private fun matchesScreenshotPath(path: String?): Boolean {
                        if (path == null) return false
                        // Lowercasing lets mixed-case names such as "Screenshot_1.png" match
                        // "screenshot".
                        val lowerPath = path.lowercase()
                        return lowerPath.contains("screenshot") ||
                               lowerPath.contains("截屏") ||
                               lowerPath.contains("screen_shot") ||
                               lowerPath.contains("screencapture")
                    }
                }

                val filter = IntentFilter().apply {
                    addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                    addAction("android.intent.action.SCREENSHOT")
                    addAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                }
                registerReceiver(screenshotReceiver, filter)
            }
        } catch (e: Exception) {
            // 忽略
        }
    }

    /**
     * FileObserver - 监听截屏目录
     */
    @SuppressLint("NewApi")
    private fun startDirectoryWatch() {
        // Only folders that exist get an observer, and the try is per folder, so one failure does
        // not stop the others.
        val screenshotDirs = getScreenshotDirs()
        for (dirPath in screenshotDirs) {
            try {
                val dir = File(dirPath)
                if (dir.exists() && dir.isDirectory) {
                    val observer = object : FileObserver(
                        dir.absolutePath,
                        FileObserver.CREATE or FileObserver.CLOSE_WRITE or FileObserver.MOVED_TO
                    ) {
                        override fun onEvent(event: Int, path: String?) {
                            path?.let {
                                val currentTime = System.currentTimeMillis()
                                if (currentTime - lastEventTime > 500) {
                                    // The event path is relative to the watched folder, so it is
                                    // joined with dir to get the file.
                                    val file = File(dir, it)
                                    if (isScreenshotFile(file)) {
                                        // Reporting touches the binding, so it is moved from the
                                        // observer thread to the main thread.
                                        mainHandler.post {
                                            reportScreenshot(file.absolutePath)
                                        }
                                        // The timestamp moves only when a file is accepted, so
                                        // rejected events do not delay the next check.
                                        lastEventTime = currentTime
                                    }
                                }
                            }
                        }
                    }
                    observer.startWatching()
                    fileObservers.add(observer)
                }
            } catch (e: Exception) {
                // 忽略
            }
        }
    }

    /**
     * 获取所有可能的截屏目录
     */
    private fun getScreenshotDirs(): List<String> {
        val dirs = mutableListOf<String>()
        // 标准目录
        dirs.add("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath}/Screenshots")
        dirs.add("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath}/Screenshots")
        dirs.add("${Environment.getExternalStorageDirectory().absolutePath}/MIUI/Gallery/Screenshots")
        dirs.add("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath}/Screenshot")
        dirs.add("${Environment.getExternalStorageDirectory().absolutePath}/DCIM/ScreenShot")
        dirs.add("${Environment.getExternalStorageDirectory().absolutePath}/Pictures/Screenshots")
        dirs.add("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath}/Screenshots")
        dirs.add("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath}/ScreenCapture")
        dirs.add("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath}/ScreenShots")
        dirs.add("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath}/Screenrecorder")

        // fallback 目录
        val externalDirs = getExternalFilesDirs(null)
        externalDirs?.forEach { dir ->
            if (dir != null) {
                val path = dir.absolutePath
                if (path.contains("/Android/data")) {
                    val rootPath = path.substring(0, path.indexOf("/Android/data"))
                    dirs.add("$rootPath/Pictures/Screenshots")
                    dirs.add("$rootPath/DCIM/Screenshots")
                    dirs.add("$rootPath/DCIM/Screenshot")
                    dirs.add("$rootPath/DCIM/ScreenShot")
                    dirs.add("$rootPath/DCIM/ScreenCapture")
                }
            }
        }
        return dirs
    }

    /**
     * 检查文件是否是截屏
     */
    private fun isScreenshotFile(file: File): Boolean {
        // A file that is gone or not a png, jpg or jpeg is rejected first. Then any keyword in the
        // lowercased name accepts it; otherwise it counts only when modified under 3000 ms ago,
        // e.g. "img_1.jpg" written 1 s ago passes and 5 s ago fails.
        if (!file.exists()) return false
        val fileName = file.name.lowercase()
        if (!fileName.endsWith(".png") && !fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg")) return false
        
        val keywords = arrayOf("screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencap", "screen_cap", "screen-cap", "screen cap", "screencapture",
            "截屏", "截图", "截屏", "捕获", "锁屏")
        for (keyword in keywords) {
            if (fileName.contains(keyword)) return true
        }
        // 如果文件修改时间在3秒内，也认为是截屏
        return System.currentTimeMillis() - file.lastModified() < 3000
    }

    /**
     * 检查最新添加的图片是否是截屏
     */
    private fun checkLatestImage(uri: Uri) {
        try {
            // Sorting by DATE_ADDED descending and reading only the first row checks the newest
            // image the URI covers; an item URI returns just that image.
            val cursor = contentResolver.query(
                uri,
                arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DISPLAY_NAME),
                null,
                null,
                "${MediaStore.Images.Media.DATE_ADDED} DESC"
            )
            cursor?.use {
                if (it.moveToFirst()) {
                    val dataIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
                    val dateIndex = it.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
                    val nameIndex = it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                    
                    if (dataIndex >= 0 && dateIndex >= 0) {
                        val path = it.getString(dataIndex)
                        val dateAdded = it.getLong(dateIndex)
                        val displayName = if (nameIndex >= 0) it.getString(nameIndex) else "unknown"
                        
                        // 如果是最近5秒添加的图片且是截屏
                        if (System.currentTimeMillis() / 1000 - dateAdded < 5) {
                            // Any one test suffices, and isScreenshotFile also accepts a freshly
                            // modified image file, so a recent image can pass without a keyword in
                            // its path or name.
                            if (isScreenshotFile(File(path)) ||
                                isScreenshotPath(path) || isScreenshotName(displayName)) {
                                reportScreenshot(path)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // 忽略
        }
    }

    private fun isScreenshotName(displayName: String?): Boolean {
        if (displayName == null) return false
        // Matches by substring on the lowercased name, so "IMG_Screenshot.png" counts.
        val lowerName = displayName.lowercase()
        val keywords = arrayOf("screenshot", "screen_shot", "screencap", "screencapture",
            "截屏", "截图", "屏幕截图")
        for (keyword in keywords) {
            if (lowerName.contains(keyword)) return true
        }
        return false
    }

    private fun isScreenshotPath(path: String?): Boolean {
        if (path == null) return false
        // Keywords start with "/", so they must begin a path segment, e.g.
        // ".../dcim/screenshots/a.png" contains "/screenshot".
        val lowerPath = path.lowercase()
        val keywords = arrayOf("/screenshot", "/screen_shot", "/screencap", "/screenshots",
            "/截屏", "/ScreenShot", "/ScreenCapture")
        for (keyword in keywords) {
            if (lowerPath.contains(keyword)) return true
        }
        return false
    }

    /**
     * 上报截屏事件
     */
    private fun reportScreenshot(path: String) {
        // Always sends the "user_screenshot" track event first, then a "show" stat built by
        // sendStat, then a view exposure when a stat map exists. Both callers run it on the main
        // thread.
        Tracker.from(this)
            .track("user_screenshot")

        val map = HashMap<String, String?>()
        map["event_type"] = "show"
        // Each report gets a pageview id from Statistics.instance.buildId("show").
        map["pageview_event_id"] = Statistics.instance.buildId("show")
        if (map["page_type"] != null) {
            val pageInstId = if (map["page_type"].isNullOrEmpty()) null else Statistics.instance.buildInstId(map["page_type"] ?: "")
            map["page_inst_id"] = pageInstId
        }
        sendStat(map)

        val statMap = getScreenshotStatMap()
        // The exposure on flContainer is tagged "screen_shot" and is sent only when
        // getScreenshotStatMap returns a map.
        if (statMap != null) {
            ViewTracker.exposeView(binding.flContainer, statMap, "screen_shot", "")
        }
    }

}
