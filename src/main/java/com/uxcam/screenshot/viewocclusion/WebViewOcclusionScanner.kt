package com.uxcam.screenshot.viewocclusion

import android.app.Activity
import android.content.res.Resources
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView

import com.uxcam.screenshot.capture.TimedRectSample
import com.uxcam.screenshot.capture.WebViewRectSnapshot

import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import org.json.JSONArray

/**
 * WebView occlusion scanner with optional caching and coroutine support.
 *
 * Key features:
 * - Coroutine-based async processing
 * - Fallback strategy (current → cached)
 * - Layout shift detection between two samples
 *
 * Usage:
 * ```
 * val scanner = WebViewOcclusionScanner(cache = cache)
 * val snapshots = scanner.scanAllWebViews(activity, rootViews, occludeAllTextFields = false)
 * ```
 *
 * @param jsTimeout Timeout for individual JavaScript execution (default 400ms)
 * @param cache Optional cache instance used for fallback snapshots
 */
class WebViewOcclusionScanner(
    private val jsTimeout: Long = 400L,
    private val cache: WebViewRectCache? = null
) {
    companion object {
        private const val TAG = "UXCam-WebViewScanner"

        /** Threshold in dp for layout shift detection */
        private const val SHIFT_THRESHOLD_DP = 6

        /** Minimum IoU (Intersection over Union) for same layout */
        private const val LAYOUT_SHIFT_IOU_THRESHOLD = 0.9f
    }

    /**
     * Build JavaScript for occlusion detection
     */
    private fun generateJavaScript(
        webViewX: Int,
        webViewY: Int,
        occludeAllTextFields: Boolean
    ): String {
        // Each rect maps from CSS pixels to screen pixels as (edge - visualViewport offset) *
        // pinch scale * devicePixelRatio + screenX/Y + the WebView's screen position. For example,
        // left 10 at scale 1 and ratio 3 in a WebView at x=0 gives 30. parseInt truncates the
        // result. An empty type counts as textual.
        return """
            (function(){
                var webviewX=$webViewX;
                var webviewY=$webViewY;
                var occludeAllTextFields=$occludeAllTextFields;
                var rects=[];

                function hideInput(){
                    var x=document.getElementsByTagName('input');
                    for(var i=0;i<x.length;i++){
                        var t='';try{t=(x[i].type||'').toLowerCase();}catch(e){}
                        var isTextual=(['text','email','number','search','tel','url','password','datetime','datetime-local','month','week','time','color'].indexOf(t)>=0)||t=='';
                        if(t==='password'||occludeAllTextFields||isTextual){
                            var r=x[i].getBoundingClientRect();
                            occlude(r);
                        }
                    }
                }

                function hideTextarea(){
                    try{
                        var ta=document.getElementsByTagName('textarea');
                        for(var i=0;i<ta.length;i++){
                            var r=ta[i].getBoundingClientRect();
                            occlude(r);
                        }
                    }catch(e){}
                }

                function hideEditableAndClass(){
                    try{
                        var nodes=document.querySelectorAll('[contenteditable],.input-field');
                        for(var i=0;i<nodes.length;i++){
                            var r=nodes[i].getBoundingClientRect();
                            occlude(r);
                        }
                    }catch(e){}
                }

                function hideUxcamOccludeClass(){
                    var x=document.getElementsByClassName('uxcam-occlude');
                    for(var i=0;i<x.length;i++){
                        var r=x[i].getBoundingClientRect();
                        occlude(r);
                    }
                }

                function getComputedViewportTranslation(){
                    var t={x:0,y:0};
                    try{
                        if(window.visualViewport){
                            t.x=window.visualViewport.offsetLeft||0;
                            t.y=window.visualViewport.offsetTop||0;
                        }
                    }catch(e){}
                    return t;
                }

                function occlude(rect){
                    var tr=getComputedViewportTranslation();
                    var scale=1;
                    try{
                        if(window.visualViewport&&window.visualViewport.scale){
                            scale=window.visualViewport.scale;
                        }
                    }catch(e){}
                    var sx=(rect.left-tr.x)*scale;
                    var sy=(rect.top-tr.y)*scale;
                    var sr=(rect.right-tr.x)*scale;
                    var sb=(rect.bottom-tr.y)*scale;
                    var left=sx*window.devicePixelRatio+window.screenX+webviewX;
                    var top=sy*window.devicePixelRatio+window.screenY+webviewY;
                    var right=sr*window.devicePixelRatio+window.screenX+webviewX;
                    var bottom=sb*window.devicePixelRatio+window.screenY+webviewY;
                    rects.push([parseInt(left),parseInt(top),parseInt(right),parseInt(bottom)]);
                }

                hideUxcamOccludeClass();
                hideInput();
                hideTextarea();
                hideEditableAndClass();
                return JSON.stringify(rects);
            })()
        """.trimIndent()
    }

    /**
     * Parse JavaScript evaluation result to list of RectF
     */
    private fun parseJavaScriptResult(
        result: String?,
        activity: Activity
    ): List<RectF> {
        // Anything of length 0 or 1 cannot hold the surrounding quotes.
        if (result.isNullOrEmpty() || result.length <= 1) {
            return emptyList()
        }

        val occlusionRects = mutableListOf<RectF>()

        // A script that yields undefined or null comes back as the literal "null".
        if (result == "null" || result == "\"null\"") {
            return emptyList()
        }

        // Rects appended before a parse error are kept.
        try {
            // The callback receives the script's return value JSON-encoded, so the stringified
            // array arrives wrapped in quotes, e.g. "[[30,60,90,120]]" with the quotes included.
            // Stripping the first and last characters leaves a parseable array; the integers
            // inside contain no escaped quotes.
            val cleanedResult = result.substring(1, result.length - 1)
            val jsonArray = JSONArray(cleanedResult)

            for (i in 0 until jsonArray.length()) {
                val rectArray = jsonArray.getJSONArray(i)
                val left = rectArray.getInt(0)
                val top = rectArray.getInt(1)
                val right = rectArray.getInt(2)
                val bottom = rectArray.getInt(3)

                // Corners are normalized so that left <= right and top <= bottom even if the page
                // reported inverted edges.
                val x0 = min(left.toFloat(), right.toFloat())
                val y0 = min(top.toFloat(), bottom.toFloat())
                val x1 = max(left.toFloat(), right.toFloat())
                val y1 = max(top.toFloat(), bottom.toFloat())

                occlusionRects.add(RectF(x0, y0, x1, y1))
            }
        } catch (e: Exception) {
            // Malformed results keep the rects parsed so far
        }

        return occlusionRects
    }

    /**
     * Recursively find all WebViews in view hierarchy
     */
    private fun findWebViewsRecursive(view: View, result: MutableList<WebView>) {
        // The WebView case is matched before ViewGroup, so the children of a WebView are never
        // searched.
        when (view) {
            is WebView -> result.add(view)
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    findWebViewsRecursive(view.getChildAt(i), result)
                }
            }
        }
    }

    /**
     * Evaluates the occlusion JavaScript on the WebView, bounded by [jsTimeout].
     *
     * @param webView The WebView to evaluate JavaScript on
     * @param occludeAllTextFields Whether to occlude all text fields
     * @return Timed rectangle sample or null on failure or timeout
     */
    private suspend fun evaluateJavaScriptForRects(
        activity: Activity,
        webView: WebView,
        occludeAllTextFields: Boolean
    ): TimedRectSample? = withTimeoutOrNull(jsTimeout) {
        suspendCancellableCoroutine<TimedRectSample?> { continuation ->
            try {
                val webViewLocation = IntArray(2)
                // getLocationOnScreen and evaluateJavascript must run on the main thread.
                // scanWebView switches to Dispatchers.Main before calling this.
                webView.getLocationOnScreen(webViewLocation)

                val javascript = generateJavaScript(webViewLocation[0], webViewLocation[1], occludeAllTextFields)

                webView.evaluateJavascript(javascript, object : ValueCallback<String> {
                    override fun onReceiveValue(result: String?) {
                        // The callback can fire after withTimeoutOrNull has cancelled the
                        // continuation. Resuming then must be skipped.
                        if (!continuation.isActive) return
                        try {
                            val rects = parseJavaScriptResult(result, activity)
                            continuation.resume(
                                TimedRectSample(
                                    rects = rects,
                                    scrollX = webView.scrollX,
                                    scrollY = webView.scrollY,
                                    timestampMs = android.os.SystemClock.uptimeMillis()
                                )
                            )
                        } catch (e: Exception) {
                            if (continuation.isActive) {
                                continuation.resume(null)
                            }
                        }
                    }
                })
            } catch (e: Exception) {
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            }
        }
    }

    /**
     * Scan a single WebView with dual-sample strategy for layout shift detection.
     *
     * Strategy:
     * 1. Perform two consecutive JavaScript calls
     * 2. Use the sample closest to the time of the first result if layout is stable
     * 3. Use cached value if layout shift detected and a cached value exists
     * 4. Fall back to cache if current scan fails
     *
     * @param webView The WebView to scan
     * @return WebView rectangle snapshot or null if no data available
     */
    suspend fun scanWebView(
        activity: Activity,
        webView: WebView,
        occludeAllTextFields: Boolean
    ): WebViewRectSnapshot? = withContext(Dispatchers.Main) {
        try {
            // The cache key is the identity of this WebView instance, not its URL.
            val webViewId = System.identityHashCode(webView)
            val url = webView.url

            val samples = mutableListOf<TimedRectSample>()

            // Sample 1
            val sample1 = evaluateJavaScriptForRects(activity, webView, occludeAllTextFields)
            // If the first sample fails, the cached snapshot is returned marked as a fallback, or
            // null when nothing is cached.
            if (sample1 == null) {
                // Fallback to cached
                return@withContext cache?.get(webViewId)?.copy(isFallback = true)
            }
            samples.add(sample1)

            // This time is taken after sample 1 returns and before sample 2 starts, so
            // createSnapshot almost always picks sample 1. For example, with sample 1 at 1000 ms,
            // this time at 1001 and sample 2 at 1030, the distances are 1 and 29. It is also the
            // snapshot's timestamp.
            val w1Time = android.os.SystemClock.uptimeMillis()

            // Sample 2
            val sample2 = evaluateJavaScriptForRects(activity, webView, occludeAllTextFields)
            // The single-sample snapshot counts as fresh and is still written to the cache below.
            if (sample2 == null) {
                // Return current sample even if second attempt fails
                return@withContext createSnapshot(webViewId, url, samples, w1Time)
            }
            samples.add(sample2)

            // Check for layout shift; without a cached value the fresh samples are used
            if (detectLayoutShift(samples)) {
                val cached = cache?.get(webViewId)
                if (cached != null) {
                    return@withContext cached.copy(isFallback = true)
                }
            }

            val snapshot = createSnapshot(webViewId, url, samples, w1Time)
            // Only fresh snapshots are cached, so fallback copies never re-enter the cache.
            if (snapshot != null && !snapshot.isFallback) {
                cache?.put(webViewId, snapshot)
            }

            snapshot
        } catch (e: Exception) {
            // The identity hash is recomputed because the value from the try block is out of
            // scope.
            val webViewId = System.identityHashCode(webView)
            cache?.get(webViewId)?.copy(isFallback = true)
        }
    }

    /**
     * Scan multiple WebViews concurrently.
     * Automatically falls back to cache if JavaScript times out globally.
     *
     * @param rootViews List of root views potentially containing WebViews
     * @param globalTimeout Maximum time for all WebView scanning (default 500ms)
     * @return List of WebView snapshots
     */
    suspend fun scanAllWebViews(
        activity: Activity,
        rootViews: List<View>,
        occludeAllTextFields: Boolean,
        globalTimeout: Long = 500L
    ): List<WebViewRectSnapshot> {
        // Each WebView may wait up to two jsTimeout periods, which is 800 ms by default. The 500
        // ms global limit can therefore cancel every scan and fall through to the cache path.
        val scannedResults = withTimeoutOrNull(globalTimeout) {
            withContext(Dispatchers.Main) {
                // Find all WebViews recursively
                val allWebViews = mutableListOf<WebView>()
                rootViews.forEach { rootView ->
                    findWebViewsRecursive(rootView, allWebViews)
                }

                if (allWebViews.isEmpty()) {
                    return@withContext emptyList<WebViewRectSnapshot>()
                }

                // Parallel WebView scanning
                coroutineScope {
                    // All asyncs run on the main thread, so they overlap only while suspended
                    // waiting for JavaScript callbacks. They do not run in parallel on separate
                    // threads.
                    val scanResults = allWebViews.map { webView ->
                        async {
                            scanWebView(activity, webView, occludeAllTextFields)
                        }
                    }.awaitAll()

                    // WebViews that produced nothing and had no cache entry are dropped.
                    scanResults.filterNotNull()
                }
            }
        }

        // If scanning timed out, use all cached WebViews
        val results = scannedResults ?: run {
            // The list built inside the timed block is out of scope here, so the hierarchy is
            // walked again.
            val allWebViews = mutableListOf<WebView>()
            rootViews.forEach { rootView ->
                findWebViewsRecursive(rootView, allWebViews)
            }

            allWebViews.mapNotNull { webView ->
                val webViewId = System.identityHashCode(webView)
                // WebViews without a cached entry are dropped from the result.
                cache?.get(webViewId)?.copy(isFallback = true)
            }
        }

        return results
    }

    /**
     * Create a snapshot from the sample taken closest to the given time.
     */
    private fun createSnapshot(
        webViewId: Int,
        url: String?,
        samples: List<TimedRectSample>,
        midpointTime: Long
    ): WebViewRectSnapshot? {
        if (samples.isEmpty()) return null

        // Use the sample closest to the midpoint time
        val middleSample = samples.minByOrNull { abs(it.timestampMs - midpointTime) } ?: samples.first()

        return WebViewRectSnapshot(
            webViewId,
            middleSample.rects,
            url,
            middleSample.scrollX,
            middleSample.scrollY,
            midpointTime,
            false,
            samples
        )
    }

    /**
     * Detect significant layout shift between two samples.
     * Uses both absolute pixel threshold and IoU comparison.
     */
    private fun detectLayoutShift(samples: List<TimedRectSample>): Boolean {
        if (samples.size < 2) return false

        val sample1 = samples[0]
        val sample2 = samples[1]

        // Different rect count = layout shift
        if (sample1.rects.size != sample2.rects.size) {
            return true
        }

        // Two samples with no rects describe the same (empty) layout.
        if (sample1.rects.isEmpty()) {
            return false
        }

        // Check bounding box movement
        val bbox1 = boundingRect(sample1.rects)
        val bbox2 = boundingRect(sample2.rects)

        // Both samples have at least one rect here, so the boxes are compared by IoU.
        val iou = calculateIoU(bbox1, bbox2)
        if (iou < LAYOUT_SHIFT_IOU_THRESHOLD) {
            return true
        }

        // Check absolute pixel movement
        var density = 1f
        try {
            // This uses the system display density, not the Activity's configuration. It falls
            // back to 1 if the lookup throws.
            density = Resources.getSystem().displayMetrics.density
        } catch (e: Throwable) {
            // Keep the default density
        }
        // For example, at density 2.75 the threshold is 6 * 2.75 = 16.5 px.
        val thresholdPx = SHIFT_THRESHOLD_DP * density
        // Only vertical movement of the bounding box is tested here. Horizontal movement is caught
        // only through the IoU check.
        val dTop = abs(bbox2.top - bbox1.top)

        return dTop >= thresholdPx
    }

    /**
     * Calculate bounding box of multiple rectangles
     */
    private fun boundingRect(rects: List<RectF>): RectF {
        // An empty list yields the zero rect at the origin.
        if (rects.isEmpty()) return RectF()

        var minX = Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        // -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float, not the
        // most negative.
        var maxX = -Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE

        for (rect in rects) {
            minX = min(minX, rect.left)
            minY = min(minY, rect.top)
            maxX = max(maxX, rect.right)
            maxY = max(maxY, rect.bottom)
        }

        return RectF(minX, minY, maxX, maxY)
    }

    /**
     * Calculate Intersection over Union (IoU) for two rectangles
     */
    private fun calculateIoU(rect1: RectF, rect2: RectF): Float {
        val interLeft = max(rect1.left, rect2.left)
        val interTop = max(rect1.top, rect2.top)
        val interRight = min(rect1.right, rect2.right)
        val interBottom = min(rect1.bottom, rect2.bottom)

        if (interLeft >= interRight || interTop >= interBottom) {
            return 0f
        }

        val interArea = (interRight - interLeft) * (interBottom - interTop)
        val area1 = (rect1.right - rect1.left) * (rect1.bottom - rect1.top)
        val area2 = (rect2.right - rect2.left) * (rect2.bottom - rect2.top)
        val unionArea = area1 + area2 - interArea

        // For example, boxes (0,0,10,10) and (5,0,15,10) overlap in 50 of a 150 union, giving an
        // IoU of about 0.33, below the 0.9 threshold.
        return if (unionArea > 0) interArea / unionArea else 0f
    }
}
