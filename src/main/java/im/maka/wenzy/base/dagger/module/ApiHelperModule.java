/*
 * A Dagger module that provides one ApiHelper per singleton component, wrapping whatever
 * ApiService the graph binds.
 */
package im.maka.wenzy.base.dagger.module;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import im.maka.wenzy.base.utils.http.ApiHelper;
import im.maka.wenzy.base.utils.http.ApiService;

@Module
public class ApiHelperModule {

    @Provides
    @Singleton
    ApiHelper provideApiHelper(ApiService apiService) {
        return new ApiHelper(apiService);
    }
}
