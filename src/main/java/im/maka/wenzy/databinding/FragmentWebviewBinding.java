/*
 * Wraps the fragment's web view layout, whose root view is the web view itself, so inflate builds
 * the layout and bind only casts its root.
 */
package im.maka.wenzy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

import im.maka.wenzy.R;

/**
 * View binding for layout fragment_webview, whose root is the web view.
 */
public final class FragmentWebviewBinding {

    public final WebView webView;

    private FragmentWebviewBinding(WebView webView) {
        this.webView = webView;
    }

    public WebView getRoot() {
        return webView;
    }

    public static FragmentWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_webview, parent, attachToParent));
    }

    public static FragmentWebviewBinding bind(View rootView) {
        // A root of any other view type makes this cast throw ClassCastException.
        return new FragmentWebviewBinding((WebView) rootView);
    }
}
