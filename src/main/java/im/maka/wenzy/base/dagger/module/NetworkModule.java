/*
 * Builds the singleton HTTP stack. createHttpClient assembles one OkHttpClient with timeouts,
 * interceptors, disk cache and cookies. provideRetrofit and provideApiService each wrap that
 * client in a Retrofit configured with the shared Gson, ResponseConverterFactory, the RxJava2 call
 * adapter and HttpConstants.BASE_URL. Dagger must supply the Application, which the cookie jar
 * needs.
 */
package im.maka.wenzy.base.dagger.module;

import android.app.Application;

import com.common.base.gson.GsonProvider;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.maka.core.utils.ProxyConfig;

import dagger.Provides;

import java.io.File;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import dagger.Module;
import debug.DebugInterceptor;
import im.maka.wenzy.base.utils.StorageUtils;
import im.maka.wenzy.base.utils.http.ApiService;
import im.maka.wenzy.base.utils.http.HttpConstants;
import im.maka.wenzy.base.utils.http.converter.ResponseConverterFactory;
import im.maka.wenzy.base.utils.http.cookie.AppCookieJar;
import im.maka.wenzy.base.utils.http.interceptor.HeaderInterceptor;
import im.maka.wenzy.base.utils.http.interceptor.NetworkInterceptor;
import im.maka.wenzy.base.utils.http.interceptor.RequestInterceptor;
import im.maka.wenzy.base.utils.http.interceptor.TagInterceptor;
import im.maka.wenzy.util.http.HttpConfig;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@Module
public class NetworkModule {

    /**
     * Applied separately to connect, read and write, so a slow call can wait up to 60 s in each
     * phase.
     */
    private final static long TIMEOUT_SECONDS = 60L;

    @Singleton
    @Provides
    Retrofit provideRetrofit(OkHttpClient httpClient) {
        Gson gson = GsonProvider.gson();   //所有接口统一使用此Gson
        return new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(HttpConstants.BASE_URL)
                .addConverterFactory(ResponseConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Repeats the Retrofit configuration instead of taking the Retrofit binding, producing a
     * second Retrofit object. Any change to the builder above must be mirrored here.
     */
    @Singleton
    @Provides
    ApiService provideApiService(OkHttpClient httpClient) {
        Gson gson = GsonProvider.gson();   //所有接口统一使用此Gson
        return new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(HttpConstants.BASE_URL)
                .addConverterFactory(ResponseConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }


    /**
     * As a singleton, this client is shared by both Retrofit instances, so they share its
     * connection pool, cache and cookies.
     */
    @Singleton
    @Provides
    OkHttpClient provideOkHttpClient(Application context) {
        return createHttpClient(context);
    }


    /**
     * Public and static so it can be called outside Dagger. Each call builds a brand-new client
     * and a new Cache object on the same "store" directory.
     */
    public static OkHttpClient createHttpClient(Application context) {
        File cacheFile = new File(StorageUtils.getInstance().getDirPath("store"));

        // Maximum disk cache size: 20 * 1024 * 1024 = 20,971,520 bytes (20 MiB).
        Cache cache = new Cache(cacheFile, 20 * 1024 * 1024);

        // OkHttp runs application interceptors once per call, in the order added:
        // RequestInterceptor, HeaderInterceptor, TagInterceptor, DebugInterceptor, then logging.
        // Network interceptors run per network request and are skipped on cache hits:
        // NetworkInterceptor, DebugInterceptor, then StethoInterceptor. DebugInterceptor is
        // registered in both chains.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .addNetworkInterceptor(new NetworkInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(TagInterceptor.create("HttpModule"))
                .addNetworkInterceptor(new DebugInterceptor())
                .addInterceptor(new DebugInterceptor())
                .eventListenerFactory(HttpConfig.DEFAULT)
                .cache(cache)
                .cookieJar(new AppCookieJar(context));
        // 不允许使用代理时直连
        if (!ProxyConfig.INSTANCE.isEnabled()) {
            // NO_PROXY makes every connection bypass the system proxy settings. Otherwise the
            // default proxy selection applies.
            builder.proxy(Proxy.NO_PROXY);
        }

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // 仅拼接消息，不输出
                new StringBuilder().append("OkHttp====Message:").append(message);
            }
        });
        // At BODY level the interceptor still reads headers and buffers bodies for each exchange
        // to build its messages, even though the logger above discards them.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        //网络调试用途Stetho
        builder.addNetworkInterceptor(new StethoInterceptor());
        // Added last among application interceptors, so it is the innermost one and sees the
        // request after the earlier ones have changed it.
        builder.addInterceptor(logging);
        return builder.build();
    }
}
