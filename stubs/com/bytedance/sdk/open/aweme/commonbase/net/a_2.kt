// Stands in for the Douyin open-platform SDK's net entry: runs an OpenHostRequest through the
// project's OkHttpNetCall on one shared OkHttpClient. Setting: the system property
// "aweme.open.host" (host:port, 127.0.0.1:8090 when unset) sends open.douyin.com requests there over http.
package com.bytedance.sdk.open.aweme.commonbase.net

import android.content.Context
import com.bytedance.sdk.open.aweme.adapter.okhttp.OkHttpNetCall
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse
import okhttp3.OkHttpClient

class a_2 private constructor() {
    fun c(request: OpenHostRequest): OpenHostResponse = OkHttpNetCall(client, request).execute()

    companion object {
        const val HOST_PROPERTY = "aweme.open.host"
        private val instance = a_2()
        private val client = OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url()
            val to = System.getProperty(HOST_PROPERTY, "127.0.0.1:8090")
            if (url.host() != "open.douyin.com") {
                chain.proceed(chain.request())
            } else {
                val local = url.newBuilder().scheme("http").host(to.substringBefore(':'))
                    .port(to.substringAfter(':').toInt()).build()
                chain.proceed(chain.request().newBuilder().url(local).build())
            }
        }.build()

        @JvmStatic
        fun m(context: Context): a_2 = instance
    }
}
