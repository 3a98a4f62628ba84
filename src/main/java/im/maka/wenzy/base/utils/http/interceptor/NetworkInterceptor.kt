package im.maka.wenzy.base.utils.http.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each exchange on the network: method, url and response code.
 */
class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        Log.d("NetworkInterceptor", "${request.method()} ${request.url()} -> ${response.code()}")
        return response
    }
}
