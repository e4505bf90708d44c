// Stand-in for the VelvaTro SDK's campaign page activity (ai.velvatro.sdk is not served): the
// members its JavaScript listeners read. The page view times and hash id are set by whoever shows
// the campaign.
package ai.velvatro.sdk.campaign

import android.app.Activity

open class CampaignWebviewActivity : Activity() {
    var pageViewBeginTime: Long = 0L
    var pageViewEndTime: Long = 0L
    var campaignHashId: String? = null

    /** Whether the page asked the app to log in. */
    var isTriggerLoginListener: Boolean = false
        private set

    fun setIsTriggerLoginListener() {
        isTriggerLoginListener = true
    }

    companion object {
        /** Releases a campaign page's WebView once the page is closed. */
        @JvmStatic
        fun q(webView: android.webkit.WebView) = webView.destroy()
    }
}
