/*
 * An OkHttp interceptor that sets the platform and os_version headers on each request, replacing
 * any existing values, then passes the request on.
 */
package im.maka.wenzy.base.utils.http.interceptor

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's common headers to every request.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("platform", "android")
            .header("os_version", Build.VERSION.RELEASE ?: "")
            .build()
        return chain.proceed(request)
    }
}
