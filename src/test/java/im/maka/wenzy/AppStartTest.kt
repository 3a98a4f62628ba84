/*
 * Boots the App under Robolectric and resolves the package's launcher intent to its activity
 * class. It then runs that activity through setup and checks the url loaded by its single
 * WebViewFragment.
 */
package im.maka.wenzy

import android.content.Intent
import com.maka.core.constants.EnvironmentConfig
import im.maka.wenzy.activity.WebViewActivity
import im.maka.wenzy.fragment.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as the launcher does (with -Durl=... the page gets that url) and prints the screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherOpensTheWebPage() {
        val app = RuntimeEnvironment.getApplication() as App
        // App.onCreate builds appComponent, so this fails when startup did not run.
        assertNotNull(app.appComponent.provideApiHelper())
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val url = System.getProperty("url")
        // Only a set property adds the "url" extra; otherwise the launcher intent goes unchanged.
        url?.let { intent.putExtra("url", it) }
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<WebViewActivity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // Runs whatever setup posted to the main looper before the fragment is read.
        shadowOf(activity.mainLooper).idle()
        val fragment = activity.supportFragmentManager.fragments.single() as WebViewFragment
        val loaded = fragment.binding!!.webView.url
        println("activity: ${activity.javaClass.name}\nfragment: ${fragment.javaClass.name}\nurl: $loaded")
        // Without the property the base url from web_base_url is expected.
        assertEquals(url ?: EnvironmentConfig.getInstance().getWebBaseUrl(), loaded)
    }
}
