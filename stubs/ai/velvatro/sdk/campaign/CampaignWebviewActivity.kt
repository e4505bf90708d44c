// Stand-in for the VelvaTro SDK's campaign page activity (ai.velvatro.sdk is not served): it loads the
// campaign URL it was started with (the intent's data) in a WebView whose script reaches the four Link*
// listeners, each added as a JavaScript interface under its class name, and holds the members those
// listeners read. The page view times and hash id are set by whoever shows the campaign.
package ai.velvatro.sdk.campaign

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView

open class CampaignWebviewActivity : Activity() {
    var pageViewBeginTime: Long = 0L
    var pageViewEndTime: Long = 0L
    var campaignHashId: String? = null

    /** The campaign page. */
    lateinit var webView: WebView
        private set

    /** Whether the page asked the app to log in. */
    var isTriggerLoginListener: Boolean = false
        private set

    fun setIsTriggerLoginListener() {
        isTriggerLoginListener = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(LinkEventListener(this), "LinkEventListener")
        webView.addJavascriptInterface(LinkLoginListener(this), "LinkLoginListener")
        webView.addJavascriptInterface(LinkPointsListener(this), "LinkPointsListener")
        webView.addJavascriptInterface(LinkShareListener(this), "LinkShareListener")
        setContentView(webView)
        intent.dataString?.let { webView.loadUrl(it) }
    }

    override fun onDestroy() {
        q(webView)
        super.onDestroy()
    }

    companion object {
        /** Releases a campaign page's WebView once the page is closed. */
        @JvmStatic
        fun q(webView: android.webkit.WebView) = webView.destroy()
    }
}
