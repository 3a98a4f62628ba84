/*
 * Same shape as DialogFragmentModule but for any androidx Fragment. The three activity bindings
 * are read lazily from getActivity() and cached by the fragment scope. Request them only once the
 * fragment is attached, or a null is kept.
 */
package im.maka.wenzy.base.dagger.module;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import dagger.Provides;

import annotation.FragmentScope;
import annotation.Named;
import dagger.Module;

@Module
public class FragmentModule {

    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Named("Activity")
    @Provides
    @FragmentScope
    Context provideActivityContext() {
        return fragment.getActivity();
    }

    @Provides
    @FragmentScope
    Activity provideActivity() {
        return fragment.getActivity();
    }

    @Provides
    @FragmentScope
    FragmentActivity provideFragmentActivity() {
        return fragment.getActivity();
    }

    @Provides
    @FragmentScope
    Fragment provideFragment() {
        return fragment;
    }
}
