/*
 * Root Dagger component in singleton scope. It combines AppModule, NetworkModule and
 * ApiHelperModule. Only the bindings listed here can be reached by the dependent Activity,
 * Fragment and DialogFragment components.
 */
package im.maka.wenzy.base.dagger.component;

import android.app.Application;
import android.content.Context;

import im.maka.wenzy.base.dagger.module.ApiHelperModule;
import im.maka.wenzy.base.dagger.module.AppModule;
import im.maka.wenzy.base.dagger.module.NetworkModule;
import im.maka.wenzy.base.utils.cache.AppCache;
import im.maka.wenzy.base.utils.http.ApiHelper;
import im.maka.wenzy.base.utils.http.ApiService;

import javax.inject.Singleton;

import annotation.Named;
import dagger.Component;
import retrofit2.Retrofit;

@Singleton
@Component(modules = {AppModule.class, NetworkModule.class, ApiHelperModule.class})
public interface AppComponent {

    // Resolves to AppModule.provideContext, which is the application context rather than the
    // Application object itself.
    @Named
    Context getContext();

    Application provideApplication();

    Retrofit provideRetrofit();

    // Built by NetworkModule from its own Retrofit instance, not from the one returned by
    // provideRetrofit. Both use the same singleton OkHttpClient.
    ApiService provideApiService();

    ApiHelper provideApiHelper();
    /**
     * 缓存创建者
     */
    AppCache.Factory provideCacheFactory();

}
