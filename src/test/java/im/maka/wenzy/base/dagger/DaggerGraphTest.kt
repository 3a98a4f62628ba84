package im.maka.wenzy.base.dagger

import androidx.fragment.app.DialogFragment
import com.sun.net.httpserver.HttpServer
import im.maka.wenzy.App
import im.maka.wenzy.activity.WebViewActivity
import im.maka.wenzy.base.dagger.component.DaggerDialogFragmentComponent
import im.maka.wenzy.base.dagger.component.DaggerFragmentComponent
import im.maka.wenzy.base.dagger.module.DialogFragmentModule
import im.maka.wenzy.base.dagger.module.FragmentModule
import im.maka.wenzy.base.dagger.module.NetworkModule
import im.maka.wenzy.base.utils.cache.CacheType
import im.maka.wenzy.base.utils.http.HttpConstants
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class DaggerGraphTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun componentsGiveWhatTheirInterfacesName() {
        val graph = app.appComponent
        assertSame(app, graph.context)
        assertSame(app, graph.provideApplication())
        assertEquals(HttpConstants.BASE_URL, graph.provideRetrofit().baseUrl().toString())
        assertSame(graph.provideApiService(), graph.provideApiHelper().apiService)

        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val activityGraph = activity.activityComponent
        assertSame(activity, activityGraph.activity)
        assertSame(activity, activityGraph.provideActivityContext())
        assertSame(app, activityGraph.provideContext())

        val dialog = DialogFragment()
        activity.supportFragmentManager.beginTransaction().add(dialog, "d").commitNow()
        val dialogGraph = DaggerDialogFragmentComponent.builder().appComponent(graph).dialogFragmentModule(DialogFragmentModule(dialog)).build()
        assertSame(activity, dialogGraph.provideFragmentActivity())
        val fragmentGraph = DaggerFragmentComponent.builder().appComponent(graph).fragmentModule(FragmentModule(dialog)).build()
        assertSame(activity, fragmentGraph.activity)
    }

    @Test
    fun cacheFactoryBuildsSizedLruCaches() {
        val factory = app.appComponent.provideCacheFactory()
        @Suppress("UNCHECKED_CAST")
        val cache = factory.build(CacheType.EXTRAS) as im.maka.wenzy.base.utils.cache.AppCache<Int, String>
        assertNotSame(cache, factory.build(CacheType.EXTRAS))
        val size = CacheType.EXTRAS.calculateCacheSize(app)
        for (i in 0..size) cache.put(i, "v$i")
        assertNull(cache.get(0))
        assertEquals("v1", cache.get(1))
    }

    @Test
    fun httpClientSendsTheAppHeadersAndReturnsCookies() {
        val seen = mutableListOf<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            seen += "${exchange.requestHeaders.getFirst("platform")} ${exchange.requestHeaders.getFirst("Cookie")}"
            exchange.responseHeaders.add("Set-Cookie", "sid=abc; Path=/")
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("ok".toByteArray()) }
        }
        server.start()
        try {
            val client = NetworkModule.createHttpClient(app)
            val url = "http://127.0.0.1:${server.address.port}/a"
            repeat(2) { client.newCall(Request.Builder().url(url).build()).execute().use { assertEquals("ok", it.body()!!.string()) } }
            assertEquals(listOf("android null", "android sid=abc"), seen)
        } finally {
            server.stop(0)
        }
    }
}
