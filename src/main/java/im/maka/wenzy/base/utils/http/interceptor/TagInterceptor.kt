package im.maka.wenzy.base.utils.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tags each request with the name of the module that built the client.
 */
class TagInterceptor private constructor(private val tag: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().tag(String::class.java, tag).build())
    }

    companion object {
        @JvmStatic
        fun create(tag: String): TagInterceptor = TagInterceptor(tag)
    }
}
