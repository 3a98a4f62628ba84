/*
 * Dagger component for screens in activity scope. It depends on AppComponent for the
 * application-level Context and uses ActivityModule for the activity bindings. The named Context,
 * FragmentActivity and Activity exposed here all resolve to the one activity passed to that
 * module.
 */
package im.maka.wenzy.base.dagger.component;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import im.maka.wenzy.base.dagger.module.ActivityModule;

import annotation.ActivityScope;
import annotation.Named;
import dagger.Component;

/**
 * 普通Activity 注解实现
 */
@ActivityScope
@Component(dependencies = {AppComponent.class}, modules = ActivityModule.class)
public interface ActivityComponent {

    @Named //Application 级唯一
    Context provideContext();

    @Named("Activity") //注意的唯一名称
    Context provideActivityContext();

    FragmentActivity provideFragmentActivity();

    Activity getActivity();

}
