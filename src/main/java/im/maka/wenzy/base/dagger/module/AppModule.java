/*
 * Singleton bindings backed by the Application given to the constructor: the application context,
 * the Application itself and a cache factory. Each cache that factory builds is sized from the
 * same Application.
 */
package im.maka.wenzy.base.dagger.module;

import android.app.Application;
import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

import annotation.Named;
import dagger.Module;
import im.maka.wenzy.base.utils.cache.AppCache;
import im.maka.wenzy.base.utils.cache.CacheType;
import im.maka.wenzy.base.utils.cache.DefaultAppCache;
import im.maka.wenzy.base.utils.rx.RxHelper;

@Module
public class AppModule {

    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Named
    @Provides
    @Singleton
    Context provideContext() {
        return application.getApplicationContext();
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    AppCache.Factory provideCacheFactory() {
        return new AppCache.Factory() {
            @NotNull
            @Override
            public AppCache build(@NotNull CacheType type) {
                // The capacity comes from the CacheType itself, computed against the Application.
                // For example, different types can yield different sizes for the same device.
                return new DefaultAppCache<>(type.calculateCacheSize(application));
            }
        };
    }

    private RxHelper rxHelper;

}
