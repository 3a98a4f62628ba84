/*
 * An OkHttp interceptor that times each call until its response headers arrive and logs the url
 * with the milliseconds taken.
 */
package debug

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs how long each request took.
 */
class DebugInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val start = System.nanoTime()
        val response = chain.proceed(chain.request())
        // Integer division drops the fraction: 1,999,999 ns logs as 1 ms.
        Log.d("DebugInterceptor", "${chain.request().url()} took ${(System.nanoTime() - start) / 1_000_000} ms")
        return response
    }
}
