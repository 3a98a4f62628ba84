/*
 * A base activity that builds an ActivityComponent on the App's AppComponent, inflates the
 * subclass's layout and binds it by reflection to the class given as B. onCreate calls the
 * subclass hooks in a fixed order: setupWindow before the content is set, then binding, then
 * setupFragment and initEvents, so those last two can use binding. It also forwards permission
 * results to the shared PermissionHelper and records stat events through Tracker.
 */
package im.maka.wenzy.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.common.base.log.Tracker;
import com.maka.core.utils.permission.PermissionHelper;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;

import im.maka.wenzy.App;
import im.maka.wenzy.base.dagger.component.ActivityComponent;
import im.maka.wenzy.base.dagger.component.DaggerActivityComponent;
import im.maka.wenzy.base.dagger.module.ActivityModule;

/**
 * Base page: sets up the window, binds the layout to B through B's static bind(View), then sets up
 * the fragment and events.
 */
public abstract class TBaseActivity<B> extends FragmentActivity {

    protected B binding;
    private ActivityComponent activityComponent;

    public abstract String getPageTitle();

    public abstract HashMap<String, String> getRefMap();

    public abstract int getLayoutId();

    public abstract void setupWindow();

    public abstract void setupFragment();

    public abstract void initEvents();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityComponent = DaggerActivityComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .activityModule(new ActivityModule(this))
                .build();
        // Runs before setContentView, while window features and flags can still take effect.
        setupWindow();
        // Inflated with no parent, so the root's layout params are dropped and setContentView
        // gives it its own.
        View view = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(view);
        try {
            // B is read from the direct superclass's type argument, so a page must extend
            // TBaseActivity<SomeBinding> directly. With an intermediate generic class in between,
            // the casts to ParameterizedType or Class fail.
            Class<?> bindingClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // bind is called as a static method on the inflated root. A missing method, or an
            // exception thrown inside it, becomes an IllegalStateException that fails onCreate.
            binding = (B) bindingClass.getMethod("bind", View.class).invoke(null, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        setupFragment();
        initEvents();
    }

    public ActivityComponent getActivityComponent() {
        return activityComponent;
    }

    /**
     * Records the map as a tracked "stat" event.
     */
    public void sendStat(HashMap<String, String> map) {
        Tracker.from(this).track("stat", map);
    }

    /**
     * The page's stat map for a screenshot, or null when the page has none.
     */
    @Nullable
    public HashMap<String, String> getScreenshotStatMap() {
        // Returns getRefMap() as is, so it is null only when the subclass returns null.
        return getRefMap();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets PermissionHelper answer the callback waiting on this request
        // code; it ignores codes it did not issue.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
