/*
 * Holds the two frame layouts of the web view activity's layout: inflate builds the layout and
 * hands its root to bind, which casts the root and looks up the fl_container child.
 */
package im.maka.wenzy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import im.maka.wenzy.R;

/**
 * View binding for layout activity_webview.
 */
public final class ActivityWebviewBinding {

    public final FrameLayout rootContainer;
    public final FrameLayout flContainer;

    private ActivityWebviewBinding(FrameLayout rootContainer, FrameLayout flContainer) {
        this.rootContainer = rootContainer;
        this.flContainer = flContainer;
    }

    public FrameLayout getRoot() {
        return rootContainer;
    }

    public static ActivityWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_webview, parent, attachToParent));
    }

    public static ActivityWebviewBinding bind(View rootView) {
        // The root must itself be a FrameLayout or the cast throws, and a layout without
        // fl_container leaves flContainer null.
        return new ActivityWebviewBinding((FrameLayout) rootView, rootView.findViewById(R.id.fl_container));
    }
}
