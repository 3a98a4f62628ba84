/*
 * Fragment-scoped component exposing two things: the application Context from AppComponent, and
 * the host activity that FragmentModule reads from the fragment.
 */
package im.maka.wenzy.base.dagger.component;

import android.app.Activity;
import android.content.Context;

import im.maka.wenzy.base.dagger.module.FragmentModule;

import annotation.FragmentScope;
import annotation.Named;
import dagger.Component;

@FragmentScope
@Component(dependencies = {AppComponent.class}, modules = FragmentModule.class)
public interface FragmentComponent {

    @Named
    Context provideContext();

    Activity getActivity();

}
