package com.uxcam.screenshot.capture

import android.graphics.Rect
import android.view.ViewGroup
import com.uxcam.screenaction.models.ViewRootData
import com.uxcam.screenshot.occlusion.OcclusionDecisionRepository
import com.uxcam.screenshot.occlusion.ScreenId
import com.uxcam.screenshot.viewocclusion.SensitiveViewRegistry
import com.uxcam.screenshot.viewocclusion.SensitiveViewScanner
import com.uxcam.screenshot.viewocclusion.ViewRoot
import com.uxcam.screenshot.viewocclusion.WebViewOcclusionScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Factory for creating OcclusionSnapshotProvider instances.
 */
class SnapshotProviderFactory(
    private val occlusionProcessor: OcclusionProcessor?,
    private val sensitiveViewScanner: SensitiveViewScanner?,
    private val sensitiveViewRegistry: SensitiveViewRegistry?,
    private val occlusionDecisionRepository: OcclusionDecisionRepository?,
    private val webViewOcclusionScanner: WebViewOcclusionScanner? = null
) {

    companion object {
        private const val TAG = "SnapshotProviderFactory"
    }

    /**
     * If the request has no view roots, builds one from the activity's
     * attached decor view so that OcclusionProcessor can render the
     * occlusion bitmap.
     */
    private fun refreshViewRootsIfEmpty(request: FrameCaptureRequest): FrameCaptureRequest {
        // Existing roots are returned unchanged; a rebuilt root is never merged with them.
        if (request.viewRoots.isNotEmpty()) {
            return request
        }

        val window = request.activity.window ?: return request
        val decor = window.decorView ?: return request

        // A detached decor has no valid screen position or size, so the request is left as is.
        if (!decor.isAttachedToWindow) return request

        // Screen bounds of the decor view
        val location = IntArray(2)
        decor.getLocationOnScreen(location)
        // Example: a decor at (0, 63) sized 1080x2337 gives Rect(0, 63, 1080, 2400).
        val rect = Rect(
            location[0],
            location[1],
            location[0] + decor.width,
            location[1] + decor.height
        )

        return request.copy(viewRoots = listOf(ViewRootData(decor, rect, window.attributes)) )
    }

    /**
     * Scans sensitive views for the request before occlusion processing.
     * The scan runs on the main dispatcher.
     */
    private suspend fun scanSensitiveViews(request: FrameCaptureRequest) {
        if (sensitiveViewScanner == null || sensitiveViewRegistry == null) return

        // Views are read on the main thread. The immediate dispatcher runs inline when the caller
        // is already on main, so no extra frame delay is added.
        withContext(Dispatchers.Main.immediate) {
            try {
                // With no screen tag, the activity's simple class name is used. Activities with
                // the same simple name in different packages therefore share one ScreenId.
                val screenName = request.screenTagName ?: request.activity.javaClass.simpleName
                // With no decision repository, text fields are not occluded.
                val shouldOccludeTextFields = occlusionDecisionRepository?.shouldOccludeTextFields(ScreenId(screenName)) ?: false

                for (viewRootData in request.viewRoots) {
                    try {
                        val viewRoot = viewRootData.view
                        // Roots that are not ViewGroups are skipped and leave the registry
                        // untouched.
                        if (viewRoot is ViewGroup) {
                            val autoDescriptors = sensitiveViewScanner.scan(
                                root = viewRoot,
                                screenName = screenName,
                                includeOpaque = true,
                                shouldOccludeTextFields = shouldOccludeTextFields
                            )
                            // Auto descriptors are keyed by the root's rootView, not by the root
                            // view object itself.
                            sensitiveViewRegistry.replaceAuto(
                                rootId = ViewRoot(viewRoot.rootView),
                                items = autoDescriptors
                            )

                            // Manual descriptors are bound after the auto descriptors are replaced
                            // for this root.
                            sensitiveViewRegistry.bindManualDescriptors(viewRootData.view)
                        }
                    } catch (_: Exception) {
                        // A failing root is skipped; the others are still scanned.
                    }
                }
            } catch (ex: Exception) {
                // Avoid failing the snapshot because of scanning errors.
            }
        }
    }

    /**
     * Synchronous sensitive view scan for the native occlusion path.
     */
    private fun scanSensitiveViewsSync(request: FrameCaptureRequest) {
        if (sensitiveViewScanner == null || sensitiveViewRegistry == null) return
        try {
            val screenName = request.screenTagName ?: request.activity.javaClass.simpleName
            val shouldOccludeTextFields = occlusionDecisionRepository?.shouldOccludeTextFields(ScreenId(screenName)) ?: false
            for (viewRootData in request.viewRoots) {
                try {
                    val viewRoot = viewRootData.view
                    if (viewRoot is ViewGroup) {
                        val autoDescriptors = sensitiveViewScanner.scan(
                            root = viewRoot,
                            screenName = screenName,
                            includeOpaque = true,
                            shouldOccludeTextFields = shouldOccludeTextFields
                        )
                        sensitiveViewRegistry.replaceAuto(
                            rootId = ViewRoot(viewRoot.rootView),
                            items = autoDescriptors,
                        )
                        sensitiveViewRegistry.bindManualDescriptors(viewRootData.view)
                    }
                } catch (_: Exception) {
                    // A failing root is skipped; the others are still scanned.
                }
            }
        } catch (_: Exception) {
            // Scanning errors must not fail the capture.
        }
    }

    /**
     * Scans the WebViews under the request's view roots for sensitive rects.
     *
     * Returns null when there is no scanner, the scan fails or it finds nothing.
     */
    private suspend fun scanWebViews(
        request: FrameCaptureRequest
    ): List<WebViewRectSnapshot>? {
        return try {
            val screenName = request.screenTagName ?: request.activity.javaClass.simpleName
            val shouldOccludeTextFields =
                occlusionDecisionRepository?.shouldOccludeTextFields(ScreenId(screenName)) ?: false

            val viewRoots = request.viewRoots.map { it.view }
            // This returns null from the whole function, not just from the try block.
            val webViewScanner = webViewOcclusionScanner ?: return null
            val activity = request.activity

            val snapshots = webViewScanner.scanAllWebViews(
                activity = activity,
                rootViews = viewRoots,
                occludeAllTextFields = shouldOccludeTextFields,
                globalTimeout = 500L,
            )
            // An empty result is turned into null. Callers therefore see null alike for no
            // scanner, a failed scan and a scan that found nothing.
            snapshots.takeIf { it.isNotEmpty() }
        } catch (_: Exception) {
            // Return null so the caller can tell "no usable data" from an empty scan result.
            null
        }
    }

    /**
     * Creates an OcclusionSnapshotProvider.
     */
    fun create(enableOcclusionProcessing: Boolean = true): OcclusionSnapshotProvider? {
        // With processing disabled or no processor, there is no provider at all, and callers must
        // handle null.
        return if (enableOcclusionProcessing && occlusionProcessor != null) {
            object : OcclusionSnapshotProvider {
                override suspend fun captureSnapshot(request: FrameCaptureRequest): OcclusionSnapshot? = try {
                    if (sensitiveViewScanner != null && sensitiveViewRegistry != null) {
                        // Scan sensitive views for the request (this runs on the main dispatcher)
                        scanSensitiveViews(request)
                    }

                    // WebView scanning only runs when the new pipeline flag is enabled
                    // and a WebView scanner is available.
                    val webViewSnapshots: List<WebViewRectSnapshot>? =
                        if (FrameCaptureFeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")
                            && webViewOcclusionScanner != null
                        ) {
                            scanWebViews(request)
                        } else {
                            null
                        }

                    val snapshot = occlusionProcessor.prepareSnapshot(request)
                    // WebView rects are attached only to a non-null snapshot. If prepareSnapshot
                    // returns null, the WebView scan result is dropped.
                    snapshot?.copy(webViewRects = webViewSnapshots)
                } catch (ex: Exception) {
                    // Any failure during capture yields no snapshot instead of propagating.
                    null
                }

                override fun captureNativeRectsSync(request: FrameCaptureRequest): OcclusionSnapshot? = try {
                    // Only the sync path rebuilds missing view roots. Scanning and the processor
                    // both get the rebuilt request, so a request with no roots still has its decor
                    // view scanned.
                    val safeRequest = refreshViewRootsIfEmpty(request)
                    if (sensitiveViewScanner != null && sensitiveViewRegistry != null) {
                        scanSensitiveViewsSync(safeRequest)
                    }
                    occlusionProcessor.prepareSnapshotSync(safeRequest)
                } catch (_: Exception) {
                    null
                }

                /**
                 * This uses the same flag and scanner gate as captureSnapshot, so WebViews can be
                 * scanned apart from the native rects.
                 */
                override suspend fun scanWebViewsAsync(request: FrameCaptureRequest): List<WebViewRectSnapshot>? {
                    return if (FrameCaptureFeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")
                        && webViewOcclusionScanner != null
                    ) {
                        scanWebViews(request)
                    } else null
                }
            }
        } else {
            null
        }
    }
}
