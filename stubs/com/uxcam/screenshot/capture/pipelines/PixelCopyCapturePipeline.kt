// Stand-in for UXCam's PixelCopy capture pipeline (com.uxcam:screenshot is not served), written
// from the vendored pieces that call it (PixelCopyFrameCallback, PixelCopyRequestListener,
// drawOverlayRoots, the SurfaceView batch and ancestry helpers). It copies the activity window with
// PixelCopy on the next frame, draws the other windows (dialogs, popups) over it, and hands back
// the occlusion snapshot measured for that frame, moved by any scrolling in between.
package com.uxcam.screenshot.capture.pipelines

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.Choreographer
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import com.uxcam.screenaction.models.ViewRootData
import com.uxcam.screenshot.capture.CaptureMethod
import com.uxcam.screenshot.capture.CapturedFrame
import com.uxcam.screenshot.capture.FrameCaptureFeatureFlags
import com.uxcam.screenshot.capture.FrameCapturePipeline
import com.uxcam.screenshot.capture.FrameCaptureRequest
import com.uxcam.screenshot.capture.FrameCaptureTelemetry
import com.uxcam.screenshot.capture.FrameMetadata
import com.uxcam.screenshot.capture.OcclusionRectSnapshot
import com.uxcam.screenshot.capture.OcclusionSnapshot
import com.uxcam.screenshot.capture.PipelineCapabilities
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class PixelCopyCapturePipeline(
    val telemetry: FrameCaptureTelemetry,
    val config: Config = Config(),
    val handler: Handler = Handler(Looper.getMainLooper()),
) : FrameCapturePipeline {

    data class Config(
        /** Hold the copy back while content scrolls faster than [velocityThresholdPxPerMs]. */
        val enableVelocityGating: Boolean = true,
        val velocityThresholdPxPerMs: Float = 3f,
        /** After this long the copy goes ahead even while scrolling. */
        val gatingTimeoutMs: Long = 150L,
        /** Move the snapshot's rects by the scrolling seen between measuring and copying. */
        val enableScrollDeltaCompensation: Boolean =
            FrameCaptureFeatureFlags.isEnabled(FrameCaptureFeatureFlags.SCROLL_DELTA_COMPENSATION),
        /** A scroll larger than this between measuring and copying asks for a new copy. */
        val recaptureScrollDeltaPx: Float = 48f,
        val maxAttempts: Int = 3,
        /** Time allowed for drawing the windows above the activity. */
        val overlayTimeBudgetMs: Long = 80L,
    )

    class ClassifiedViewRoot(val viewRootData: ViewRootData, val isActivityRoot: Boolean)

    /** The activity window's screen position and size, the space the copied bitmap maps to. */
    class BaseWindowBounds(val left: Int, val top: Int, val width: Int, val height: Int)

    /** A SurfaceView's pixels and its screen position. */
    class CapturedSurface(val bitmap: Bitmap, val left: Int, val top: Int)

    /** A SurfaceView to copy and the parts of it ([patchRects], screen coordinates) to paste. */
    class SurfaceViewRenderPlan(val surfaceView: SurfaceView, val root: ClassifiedViewRoot, val patchRects: List<Rect>)

    /** The last non-empty WebView scan and the WebViews it covered. */
    var lastWebViewRects: List<com.uxcam.screenshot.capture.WebViewRectSnapshot>? = null
    var lastWebViewIds: Set<Int>? = null

    private val scanScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override val capabilities: PipelineCapabilities
        get() = PipelineCapabilities(
            supportsReadback = true,
            providesHardwareBitmap = false,
            maxResolution = Size(8192, 8192),
            supportedConfigs = listOf(Bitmap.Config.ARGB_8888),
            supportsTimestamps = true,
        )

    override suspend fun executeCapture(request: FrameCaptureRequest, bitmap: Bitmap): Result<CapturedFrame> {
        val startMs = SystemClock.uptimeMillis()
        return try {
            val payload = withContext(Dispatchers.Main) {
                val window = request.activity.window
                val measurement = FrameMeasurement(
                    measuredAtMs = SystemClock.uptimeMillis(),
                    beforeScrollPositions = captureScrollPositions(request.viewRoots),
                    snapshot = request.occlusionSnapshotProvider?.captureNativeRectsSync(request),
                    webViewDeferred = request.occlusionSnapshotProvider?.let { scanScope.async { scanWebViewsForFrame(request) } },
                )
                suspendCancellableCoroutine<PixelCopyCapturePayload> { continuation ->
                    val attemptCount = Ref.IntRef()
                    val attemptCapture = Ref.ObjectRef<(() -> Unit)?>()
                    val callbackStartTime = SystemClock.uptimeMillis()
                    attemptCapture.element = {
                        attemptCount.element++
                        Choreographer.getInstance().postFrameCallback(
                            PixelCopyFrameCallback(
                                continuation, this@PixelCopyCapturePipeline, measurement, request, callbackStartTime,
                                attemptCount, config.maxAttempts, attemptCapture, window, bitmap,
                            ),
                        )
                    }
                    attemptCapture.element!!.invoke()
                }
            }
            when (val result = payload.pixelCopyResult) {
                is PixelCopyResult.Failure -> {
                    telemetry.recordCaptureFailure(CaptureMethod.PIXEL_COPY, result.exception)
                    Result.failure(result.exception)
                }
                is PixelCopyResult.Success -> {
                    withContext(Dispatchers.Main) { drawOverlayWindows(request, result.bitmap) }
                    val timeMs = SystemClock.uptimeMillis() - startMs
                    telemetry.recordCaptureSuccess(CaptureMethod.PIXEL_COPY, timeMs)
                    Result.success(
                        CapturedFrame(
                            bitmap = result.bitmap,
                            timestamp = System.currentTimeMillis(),
                            metadata = FrameMetadata(CaptureMethod.PIXEL_COPY.label, timeMs, bitmap.width, bitmap.height),
                            occlusionSnapshot = payload.snapshot,
                        ),
                    )
                }
            }
        } catch (e: Exception) {
            telemetry.recordCaptureFailure(CaptureMethod.PIXEL_COPY, e)
            Result.failure(e)
        }
    }

    /** Copies the activity window into [destinationBitmap] now; the listener resumes [continuation]. */
    fun requestPixelCopySameFrame(
        continuation: CancellableContinuation<PixelCopyCapturePayload>,
        window: Window,
        destinationBitmap: Bitmap,
        pipeline: PixelCopyCapturePipeline,
        attemptCount: Ref.IntRef,
        maxAttempts: Int,
        request: FrameCaptureRequest,
        attemptCapture: Ref.ObjectRef<(() -> Unit)?>,
        measurement: FrameMeasurement,
    ) {
        @Suppress("UNCHECKED_CAST")
        val listener = PixelCopyRequestListener(
            continuation, attemptCount, maxAttempts, pipeline, measurement, request, destinationBitmap,
            attemptCapture as Ref.ObjectRef<() -> Unit>,
        )
        PixelCopy.request(window, destinationBitmap, listener, pipeline.handler)
    }

    // ----- scrolling -----

    fun isScrollableView(view: View): Boolean =
        view is ScrollView || view is HorizontalScrollView || view is AbsListView ||
            view.javaClass.name.let { it.endsWith("RecyclerView") || it.endsWith("NestedScrollView") } ||
            view.canScrollVertically(1) || view.canScrollVertically(-1)

    /** scrollY of every scrolling view under the roots, keyed by the view's identity hash. */
    fun captureScrollPositions(viewRoots: List<ViewRootData>): Map<Long, Int> {
        val positions = HashMap<Long, Int>()
        fun walk(view: View) {
            if (view is ViewGroup) {
                if (isScrollableView(view)) positions[System.identityHashCode(view).toLong()] = view.scrollY + computeOffset(view)
                for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
        }
        viewRoots.forEach { walk(it.view) }
        return positions
    }

    /** A list's own offset: RecyclerView and AbsListView scroll their children, not scrollY. */
    private fun computeOffset(view: View): Int = try {
        val method = view.javaClass.getMethod("computeVerticalScrollOffset")
        method.isAccessible = true
        (method.invoke(view) as? Int) ?: 0
    } catch (e: Exception) {
        0
    }

    /** The fastest scroll between the two readings, in pixels per millisecond. */
    fun computeMaxScrollVelocityPxPerMs(before: Map<Long, Int>, after: Map<Long, Int>, elapsedMs: Long): Float {
        var max = 0f
        for ((key, y) in after) {
            val previous = before[key] ?: continue
            max = maxOf(max, abs(y - previous).toFloat() / elapsedMs.coerceAtLeast(1L))
        }
        return max
    }

    fun findViewByIdentity(root: View, viewId: Int): View? {
        if (System.identityHashCode(root) == viewId) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                findViewByIdentity(root.getChildAt(i), viewId)?.let { return it }
            }
        }
        return null
    }

    suspend fun computeScrollableAncestryForSnapshot(snapshot: OcclusionSnapshot): Map<Int, List<Int>> =
        ScrollableAncestryCollector(snapshot, this).invoke()

    /**
     * Moves each rect up by the scrolling of its scrollable ancestors since the measurement. A
     * move larger than [Config.recaptureScrollDeltaPx] asks for a new copy instead.
     */
    fun applyScrollCompensationOnMain(
        measurement: FrameMeasurement,
        request: FrameCaptureRequest,
        processStartTimeMs: Long,
    ): CompensationResult {
        val snapshot = measurement.snapshot ?: return CompensationResult(null, 0f, false)
        val after = captureScrollPositions(request.viewRoots)
        var worst = 0f
        val roots = snapshot.roots.map { root ->
            root.copy(rects = root.rects.map { rect ->
                val dy = measurement.ancestry[rect.viewId].orEmpty().sumOf { ancestor ->
                    val key = ancestor.toLong()
                    val before = measurement.beforeScrollPositions[key]
                    val now = after[key]
                    if (before != null && now != null) now - before else 0
                }.toFloat()
                worst = maxOf(worst, abs(dy))
                if (dy == 0f) rect else rect.shifted(-dy)
            })
        }
        return CompensationResult(
            snapshot = snapshot.copy(roots = roots),
            worstScrollDeltaY = worst,
            requiresRecapture = worst > config.recaptureScrollDeltaPx,
        )
    }

    private fun OcclusionRectSnapshot.shifted(dy: Float) = copy(
        windowRect = RectF(windowRect).apply { offset(0f, dy) },
        screenRect = RectF(screenRect).apply { offset(0f, dy) },
    )

    /** The cached WebView rects still fit when the same WebViews are on screen. */
    fun isCacheValidForCurrentHierarchy(request: FrameCaptureRequest): Boolean {
        val cached = lastWebViewIds ?: return false
        val current = HashSet<Int>()
        fun walk(view: View) {
            if (view is WebView) current.add(System.identityHashCode(view))
            else if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        request.viewRoots.forEach { walk(it.view) }
        return current == cached
    }

    // ----- other windows and SurfaceViews -----

    /** Draws the windows other than the activity's (dialogs, popups) over the copied window. */
    private suspend fun drawOverlayWindows(request: FrameCaptureRequest, destination: Bitmap) {
        val decor = request.activity.window.peekDecorView() ?: return
        val overlays = request.viewRoots
            .filter { it.view.rootView !== decor.rootView }
            .map { ClassifiedViewRoot(it, isActivityRoot = false) }
        if (overlays.isEmpty()) return
        val left = Ref.IntRef()
        val top = Ref.IntRef()
        val width = Ref.IntRef().apply { element = decor.width }
        val height = Ref.IntRef().apply { element = decor.height }
        resolveOverlayBaseWindowBounds(decor, left, top, width, height)
        val bounds = BaseWindowBounds(left.element, top.element, width.element, height.element)
        val canvas = Canvas(destination)
        drawOverlayRoots(
            overlayRoots = overlays,
            skipOverlaySurfaceCompositionForRoots = emptySet(),
            findOverlaySurfaceViews = ::findSurfaceViews,
            collectOverlayPatchRects = { _, surfaceView -> listOf(screenRectOf(surfaceView)) },
            canvas = canvas,
            baseWindowBounds = bounds,
            scaleX = if (bounds.width > 0) destination.width.toFloat() / bounds.width else 1f,
            scaleY = if (bounds.height > 0) destination.height.toFloat() / bounds.height else 1f,
            destinationBitmap = destination,
            drawnOverlayCount = Ref.IntRef(),
            overlayTimer = SystemClock.uptimeMillis(),
        )
    }

    private fun findSurfaceViews(root: View): List<SurfaceView> {
        val found = ArrayList<SurfaceView>()
        fun walk(view: View) {
            if (view is SurfaceView) found.add(view)
            else if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return found
    }

    private fun screenRectOf(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }

    fun isOverlayTimeBudgetExceeded(overlayTimer: Long, overlayRoots: List<ClassifiedViewRoot>): Boolean =
        overlayRoots.isNotEmpty() && SystemClock.uptimeMillis() - overlayTimer > config.overlayTimeBudgetMs

    /** Shown, laid out and not a secure window. */
    fun canDrawOverlayRoot(viewRootData: ViewRootData): Boolean {
        val view = viewRootData.view
        val secure = (viewRootData.layoutParams.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
        return !secure && view.isShown && view.width > 0 && view.height > 0
    }

    fun buildSurfaceViewRenderPlans(
        roots: List<ClassifiedViewRoot>,
        findSurfaceViews: (View) -> List<SurfaceView>,
        collectPatchRects: (View, SurfaceView) -> List<Rect>,
    ): List<SurfaceViewRenderPlan> = roots.flatMap { root ->
        findSurfaceViews(root.viewRootData.view)
            .filter { it.isShown && it.width > 0 && it.height > 0 }
            .map { SurfaceViewRenderPlan(it, root, collectPatchRects(root.viewRootData.view, it)) }
    }

    suspend fun captureAllSurfaceViews(plans: List<SurfaceViewRenderPlan>): List<Pair<CapturedSurface, SurfaceViewRenderPlan>> =
        coroutineScope { SurfaceViewCaptureBatch(plans, this@PixelCopyCapturePipeline).captureAll(this) }

    suspend fun captureSurfaceViews(plans: List<SurfaceViewRenderPlan>): List<CapturedSurface> =
        captureAllSurfaceViews(plans).map { it.first }

    /** Copies one SurfaceView's pixels; null when it is hidden, empty or the copy fails. */
    suspend fun captureSurfaceView(surfaceView: SurfaceView): CapturedSurface? {
        val shown = Ref.BooleanRef()
        val width = Ref.IntRef()
        val height = Ref.IntRef()
        val location = IntArray(2)
        withContext(Dispatchers.Main) { SurfaceViewMeasure(shown, surfaceView, width, height, location).invoke() }
        if (!shown.element || width.element <= 0 || height.element <= 0) return null
        val bitmap = Bitmap.createBitmap(width.element, height.element, Bitmap.Config.ARGB_8888)
        val copied = withTimeoutOrNull(500L) {
            suspendCancellableCoroutine<Boolean> { cont ->
                try {
                    PixelCopy.request(surfaceView, bitmap, CaptureSuccessListener(cont), handler)
                } catch (e: Exception) {
                    if (cont.isActive) cont.resume(false)
                }
            }
        } ?: false
        if (!copied) {
            bitmap.recycle()
            return null
        }
        return CapturedSurface(bitmap, location[0], location[1])
    }

    fun recycleCapturedSurfaceBitmaps(capturedSurfaces: List<CapturedSurface>) {
        capturedSurfaces.forEach { if (!it.bitmap.isRecycled) it.bitmap.recycle() }
    }

    /** Draws a window's view tree at its place over the activity window, in bitmap scale. */
    fun drawOverlayRootView(
        canvas: Canvas,
        viewRootData: ViewRootData,
        baseWindowBounds: BaseWindowBounds,
        scaleX: Float,
        scaleY: Float,
    ) {
        val save = canvas.save()
        canvas.translate(
            (viewRootData.winFrame.left - baseWindowBounds.left) * scaleX,
            (viewRootData.winFrame.top - baseWindowBounds.top) * scaleY,
        )
        canvas.scale(scaleX, scaleY)
        viewRootData.view.draw(canvas)
        canvas.restoreToCount(save)
    }

    /** Pastes the SurfaceView pixels at their screen place and recycles them. */
    fun compositeCapturedSurfaces(
        capturedSurfaces: List<CapturedSurface>,
        destinationBitmap: Bitmap,
        canvas: Canvas,
        baseWidth: Int,
        baseHeight: Int,
        rootLeft: Int,
        rootTop: Int,
    ) {
        val scaleX = if (baseWidth > 0) destinationBitmap.width.toFloat() / baseWidth else 1f
        val scaleY = if (baseHeight > 0) destinationBitmap.height.toFloat() / baseHeight else 1f
        for (surface in capturedSurfaces) {
            val left = (surface.left - rootLeft) * scaleX
            val top = (surface.top - rootTop) * scaleY
            val target = RectF(left, top, left + surface.bitmap.width * scaleX, top + surface.bitmap.height * scaleY)
            canvas.drawBitmap(surface.bitmap, null, target, null)
        }
        recycleCapturedSurfaceBitmaps(capturedSurfaces)
    }
}
