package com.soldetra.core.webview.container

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import dagger.hilt.android.AndroidEntryPoint
import jsbridge.BridgePlugin
import timber.log.Timber

/**
 * The web container: shows the page at [url] (http or https only) in a web view, with the bridge
 * plugins the injection gives it ([bridges]) reachable from the page's JS.
 */
@AndroidEntryPoint
@Route(path = "/h5/container")
class H5ContainerActivity : Hilt_H5ContainerActivity() {
    @JvmField
    @Autowired
    var url: String? = null

    @JvmField
    var bridges: Set<BridgePlugin> = emptySet()

    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (url == null) {
            url = intent.getStringExtra("url")
        }
        webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Links to other schemes (app links, tel:, ...) are not opened inside the page.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                request.url.scheme !in allowedSchemes
        }
        for (bridge in bridges) {
            bridge.attach(this, lifecycleScope)
            webView.addJavascriptInterface(bridge, bridge.bridgeName)
        }
        val target = url
        if (target.isNullOrBlank() || Uri.parse(target).scheme !in allowedSchemes) {
            Timber.w("H5ContainerActivity: no page to show for url=%s", target)
            return
        }
        webView.loadUrl(target)
    }

    override fun onDestroy() {
        for (bridge in bridges) {
            bridge.detach()
        }
        if (this::webView.isInitialized) {
            webView.destroy()
        }
        super.onDestroy()
    }

    companion object {
        /** The URL schemes the container shows pages of. */
        @JvmField
        val allowedSchemes: Set<String> = setOf("http", "https")
    }
}
