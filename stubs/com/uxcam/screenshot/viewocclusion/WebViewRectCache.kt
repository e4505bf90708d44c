// Stand-in for UXCam's WebViewRectCache (com.uxcam:screenshot is not served): the last fresh scan
// of each WebView, which the vendored WebViewOcclusionScanner falls back to.
package com.uxcam.screenshot.viewocclusion

import com.uxcam.screenshot.capture.WebViewRectSnapshot

class WebViewRectCache(private val maxEntries: Int = 16) {
    private val entries = object : LinkedHashMap<Int, WebViewRectSnapshot>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Int, WebViewRectSnapshot>?): Boolean = size > maxEntries
    }

    @Synchronized
    fun get(webViewId: Int): WebViewRectSnapshot? = entries[webViewId]

    @Synchronized
    fun put(webViewId: Int, snapshot: WebViewRectSnapshot) {
        entries[webViewId] = snapshot
    }
}
