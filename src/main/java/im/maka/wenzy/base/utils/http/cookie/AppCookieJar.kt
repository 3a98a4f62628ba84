package im.maka.wenzy.base.utils.http.cookie

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the cookies each host sets, by name, and sends the unexpired ones back to that host.
 */
class AppCookieJar(context: Context) : CookieJar {
    private val cookies = ConcurrentHashMap<String, MutableMap<String, Cookie>>()

    override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) {
        val hostCookies = cookies.getOrPut(url.host()) { ConcurrentHashMap() }
        list.forEach { hostCookies[it.name()] = it }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        return cookies[url.host()]?.values?.filter { it.expiresAt() > now && it.matches(url) } ?: emptyList()
    }
}
