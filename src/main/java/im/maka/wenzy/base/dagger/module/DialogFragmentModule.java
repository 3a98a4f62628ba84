/*
 * Provides a DialogFragment and its host activity in fragment scope. Every activity binding calls
 * getActivity() at the moment of first request, and Dagger then keeps that value for the
 * component's lifetime. The component should therefore only be asked for these bindings while the
 * dialog is attached.
 */
package im.maka.wenzy.base.dagger.module;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import dagger.Provides;

import annotation.FragmentScope;
import annotation.Named;
import dagger.Module;

@Module
public class DialogFragmentModule {

    private DialogFragment dialogFragment;

    public DialogFragmentModule(DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Named("Activity")
    @Provides
    @FragmentScope
    Context provideActivityContext() {
        // getActivity() returns null before attach or after detach, and the scope would keep that
        // null.
        return dialogFragment.getActivity();
    }

    @Provides
    @FragmentScope
    Activity provideActivity() {
        return dialogFragment.getActivity();
    }

    @Provides
    @FragmentScope
    FragmentActivity provideFragmentActivity() {
        // The androidx getActivity() already returns FragmentActivity, so no cast is needed here,
        // unlike ActivityModule.
        return dialogFragment.getActivity();
    }

    @Provides
    @FragmentScope
    Fragment provideFragment() {
        return dialogFragment;
    }
}
