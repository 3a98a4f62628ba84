package im.maka.wenzy.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.provider.MediaStore
import im.maka.wenzy.R
import im.maka.wenzy.fragment.WebViewFragment
import im.maka.wenzy.passFastClickWindow
import im.maka.wenzy.trackedEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    private fun open(intent: Intent): ActivityController<WebViewActivity> =
        Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().also { shadowOf(it.get().mainLooper).idle() }

    private fun innerWebView(activity: WebViewActivity) =
        (activity.supportFragmentManager.fragments.single() as WebViewFragment).binding!!.webView.view as android.webkit.WebView

    /** Adds an image to the media store, as the system does for a new picture, and lets the observers run. */
    private fun addImage(activity: WebViewActivity, folder: String, name: String) {
        val values = android.content.ContentValues().apply {
            put(MediaStore.Images.Media.RELATIVE_PATH, folder)
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        }
        val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        // An old file: only the name decides, not the "changed in the last 3 s" rule.
        activity.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!.use {
            it.moveToFirst()
            java.io.File(it.getString(0)).setLastModified(0)
        }
        activity.contentResolver.notifyChange(uri, null)
        shadowOf(activity.mainLooper).idle()
    }

    @Test
    fun launchOpensThePageAndDropsAFastSecondTap() {
        val host = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        passFastClickWindow()
        WebViewActivity.launch(host, "http://127.0.0.1/page", "t", isStatusBarFull = true, requestCode = 7)
        WebViewActivity.launch(host, "http://127.0.0.1/other", "t")
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        assertNull(shadowOf(host).nextStartedActivityForResult)

        val activity = open(started.intent).get()
        assertEquals("http://127.0.0.1/page", innerWebView(activity).url)
        assertFalse(activity.requireViewById<android.view.View>(R.id.root_container).fitsSystemWindows)
        assertEquals(0xFFFFFFFF.toInt(), (activity.window.decorView.background as ColorDrawable).color)
    }

    @Test
    fun backAsksThePageAndClosesUnlessItAnswersFalse() {
        val activity = open(Intent().putExtra("url", "http://127.0.0.1/")).get()
        val web = innerWebView(activity)
        activity.onBackPressed()
        assertEquals("window.onJsBridgeBack()", shadowOf(web).lastEvaluatedJavascript)
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("false")
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("true")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withTransitionTheActivityClosesAfterTheSlideOut() {
        val activity = open(Intent().putExtra("url", "http://127.0.0.1/").putExtra("transition", true)).get()
        assertEquals(activity.getColor(R.color.maka_color_gray), (activity.window.decorView.background as ColorDrawable).color)
        activity.finish()
        activity.finish()
        assertFalse(activity.isFinishing)
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aScreenshotIsTrackedWithTheStatMaps() {
        val intent = Intent().putExtra("url", "http://127.0.0.1/").putExtra("ref_map", hashMapOf("page_type" to "editor"))
        val activity = open(intent).get()
        addImage(activity, "DCIM/Camera", "Screenshot_1.png")
        val events = trackedEvents()
        assertTrue(events.toString(), "user_screenshot null" in events)
        assertTrue(events.toString(), events.any { it.startsWith("stat ") && "\"pageview_event_id\":\"show_" in it })
        assertTrue(events.toString(), events.any { it.startsWith("screen_shot ") && "\"page_type\":\"editor\"" in it })
    }

    @Test
    fun plainImagesAreSkippedAndCaptureBroadcastsTracked() {
        val activity = open(Intent().putExtra("url", "http://127.0.0.1/")).get()
        addImage(activity, "DCIM/Camera", "IMG_2.png")
        activity.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        shadowOf(activity.mainLooper).idle()
        assertEquals(emptyList<String>(), trackedEvents())
        activity.sendBroadcast(Intent("android.intent.action.SCREENSHOT"))
        shadowOf(activity.mainLooper).idle()
        assertEquals(listOf("user_screenshot null"), trackedEvents())
    }

    @Test
    fun aClosedPageReportsNoMoreScreenshots() {
        val controller = open(Intent().putExtra("url", "http://127.0.0.1/"))
        val activity = controller.get()
        controller.pause().stop().destroy()
        addImage(activity, "Pictures/Screenshots", "Screenshot_3.png")
        activity.sendBroadcast(Intent("android.intent.action.SCREENSHOT"))
        shadowOf(activity.mainLooper).idle()
        assertEquals(emptyList<String>(), trackedEvents())
    }
}
