/*
 * Shows a web page inside the app. instance() stores the URL in the fragment's arguments under
 * KEY_URL. onViewCreated wires the close button to pop the back stack, then configures the
 * WebView: JavaScript on, media playback without a user gesture, overview and wide-viewport
 * layout, and the cache preferred over the network. Finished page loads are logged. The stored URL
 * is loaded last, so every setting is already in place for the first request.
 */
package com.dalvelor.whisper.browser

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatImageView
import com.dalvelor.whisper.R
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util2.clicks
import timber.log.Timber

class BrowserFragment: BaseFragment(R.layout.fragment_browser) {
    companion object {
        const val KEY_URL = "url"

        /**
         * Passing the URL through arguments, not a field, lets it be restored when the framework
         * recreates the fragment.
         */
        fun instance(url: String): BrowserFragment {
            val fragment = BrowserFragment()
            val args = Bundle()
            args.putString(KEY_URL, url)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<AppCompatImageView>(R.id.btnClose)?.clicks(disposables = disposables) {
            fragmentManager?.popBackStack()
        }

        view.findViewById<WebView>(R.id.webView)?.let {
            // The initial scale is a percentage, so 1 asks for the smallest zoom.
            it.setInitialScale(1)
        }

        view.findViewById<WebView>(R.id.webView)?.settings?.apply {
            javaScriptEnabled = true
            // Lets pages start audio or video without a tap.
            mediaPlaybackRequiresUserGesture = false
            loadWithOverviewMode = true // 화면 사이즈 맞추기 허용
            useWideViewPort = true // 메타태그 허용
            // Any cached copy is used even if it has expired, and the network is used only when
            // nothing is cached.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        view.findViewById<WebView>(R.id.webView)?.let {
            it.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        }
        view.findViewById<WebView>(R.id.webView)?.let {
            it.isScrollbarFadingEnabled = false // 스크롤바 나탔다가 안나타났다가 기능
        }
        view.findViewById<WebView>(R.id.webView)?.let {
            it.webViewClient = object: WebViewClient() {
                // Logs each finished page. Because shouldOverrideUrlLoading is not overridden,
                // link navigation is left to the WebView's default handling.
                override fun onPageFinished(view: WebView, url: String) {
                    Timber.d("url : " + url)
                }
            }
        }
        view.findViewById<WebView>(R.id.webView)?.let {
            // A WebChromeClient with no overrides, so every chrome callback keeps its default
            // behaviour.
            it.webChromeClient = object: WebChromeClient() {
            }
        }

        // Without a KEY_URL argument nothing is loaded and the WebView stays blank.
        arguments?.getString(KEY_URL)?.let { url ->
            view.findViewById<WebView>(R.id.webView)?.let {
                it.loadUrl(url)
            }
        }
    }
}
