package im.maka.wenzy.base.utils.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Stamps each request with the time it was sent, in milliseconds.
 */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("request_time", System.currentTimeMillis().toString())
            .build()
        return chain.proceed(request)
    }
}
