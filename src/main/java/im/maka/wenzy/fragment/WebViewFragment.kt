/*
 * Hosts one web view: onCreateView inflates and keeps the binding, onViewCreated sets up and loads
 * the page, and onDestroyView drops the binding.
 */
package im.maka.wenzy.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.maka.core.constants.EnvironmentConfig
import im.maka.wenzy.base.webview.JsInterface
import im.maka.wenzy.databinding.FragmentWebviewBinding

/**
 * Shows the "url" argument, or the web base URL when there is none, with JavaScript and the app's
 * bridge ("android") on.
 */
class WebViewFragment : Fragment() {

    var binding: FragmentWebviewBinding? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentWebviewBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView has already set binding by this point, so the !! holds here.
        val webView = binding!!.webView
        webView.settings.javaScriptEnabled = true
        // The bridge gets the hosting activity as its context because its storage requests cast
        // that context to Activity.
        webView.addJavascriptInterface(JsInterface(requireActivity()), "android")
        webView.loadUrl(arguments?.getString("url") ?: EnvironmentConfig.getInstance().getWebBaseUrl())
    }

    override fun onDestroyView() {
        // From here until the next onCreateView, binding is null.
        binding = null
        super.onDestroyView()
    }
}
