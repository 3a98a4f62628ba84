/*
 * Wraps the Activity given to the constructor and hands that same object out under three bindings:
 * the named Context, Activity and FragmentActivity. Each binding is cached per component.
 */
package im.maka.wenzy.base.dagger.module;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import dagger.Provides;

import annotation.ActivityScope;
import annotation.Named;
import dagger.Module;

@Module
public class ActivityModule {

    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Named("Activity")
    @Provides
    @ActivityScope
    Context provideActivityContext() {
        return activity;
    }

    @Provides
    @ActivityScope
    Activity provideActivity() {
        return activity;
    }

    @Provides
    @ActivityScope
    FragmentActivity provideFragmentActivity() {
        // Throws ClassCastException when this binding is first requested if the wrapped activity
        // is not a FragmentActivity.
        return (FragmentActivity) activity;
    }

}
