/*
 * Fragment-scoped counterpart of ActivityComponent for dialogs. The application Context comes from
 * AppComponent. The three activity bindings are read from the DialogFragment's getActivity() in
 * DialogFragmentModule, so they point at the dialog's host activity.
 */
package im.maka.wenzy.base.dagger.component;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import im.maka.wenzy.base.dagger.module.DialogFragmentModule;

import annotation.FragmentScope;
import annotation.Named;
import dagger.Component;

@FragmentScope
@Component(dependencies = {AppComponent.class}, modules = DialogFragmentModule.class)
public interface DialogFragmentComponent {

    @Named //Application 级唯一
    Context provideContext();

    @Named("Activity") //注意的唯一名称
    Context provideActivityContext();

    FragmentActivity provideFragmentActivity();

    Activity getActivity();

}
