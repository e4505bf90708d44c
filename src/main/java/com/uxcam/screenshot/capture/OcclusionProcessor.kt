/*
 * Masks sensitive content in a captured frame by drawing onto its bitmap in place, using filled
 * rects, full-screen overlays, blurs or AI-detected text boxes. processOcclusions is the entry
 * point. It gathers rects from several sources: transition latches, cross-platform and Flutter
 * lists, the sensitive view registry, WebView snapshots and Compose repositories. Each rect is
 * mapped from window or screen coordinates into canvas pixels by mapRectForCanvas or
 * mapScreenRectToPixelCopyCanvas and painted with the shared occlusionPaint. The mapping depends
 * on the frame's capture method, "PixelCopy" or "LegacyDraw", and on whether the rect belongs to
 * the activity's own root or another window. prepareSnapshot can collect registry rects ahead of
 * time for later use as latchedSnapshot, and buildRectSnapshot keeps the last good rect per view
 * for reuse when a view cannot be measured.
 */
package com.uxcam.screenshot.capture

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.IBinder
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.uxcam.screenaction.models.ViewRootData
import com.uxcam.screenshot.ai.AITextOcclusionEngine
import com.uxcam.screenshot.blur.GpuBlurHelper
import com.uxcam.screenshot.di.ScreenshotModule
import com.uxcam.screenshot.model.UXCamAITextOcclusion
import com.uxcam.screenshot.model.UXCamBlur
import com.uxcam.screenshot.model.UXCamOcclusion
import com.uxcam.screenshot.model.UXCamOverlay
import com.uxcam.screenshot.repository.ComposeOcclusionRepository
import com.uxcam.screenshot.repository.OcclusionRulesRepository
import com.uxcam.screenshot.state.ScreenshotStateHolder
import com.uxcam.screenshot.viewocclusion.RegistryEntry
import com.uxcam.screenshot.viewocclusion.SensitiveViewRegistry
import com.uxcam.screenshot.viewocclusion.ViewRoot
import com.uxcam.shared.state.TransitionOcclusionSnapshot
import java.util.WeakHashMap
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Its mutable state is the per-view rect cache and the reusable paints. Each frame goes through
 * processOcclusions, while prepareSnapshot or prepareSnapshotSync can run earlier to latch
 * registry rects for a later call.
 */
class OcclusionProcessor(
    // Occlusion-related dependencies
    internal val sensitiveViewRegistry: SensitiveViewRegistry,
    private val composeOcclusionRepository: ComposeOcclusionRepository,
    private val screenshotStateHolder: ScreenshotStateHolder,
    private val occlusionRulesRepository: OcclusionRulesRepository,
    private val aiTextOcclusionEngine: AITextOcclusionEngine?,
    
    // Dependencies
    internal val telemetry: FrameCaptureTelemetry,
    private val config: OcclusionConfig = OcclusionConfig(),
) {
    // Pre-allocated paint objects for reuse
    internal val occlusionPaint = Paint().apply {
        // Every mask rect from every element source uses this one fill color from the config, so
        // changing it changes all masked regions at once.
        color = config.occlusionColor
        style = Paint.Style.FILL
    }
    /**
     * Last successful rect per view, used by buildRectSnapshot when a view's location cannot be
     * read or its size is zero. Weak keys let collected views drop out, and the entry is removed
     * when the view is hidden or belongs to another root.
     */
    private val lastOcclusionRects = WeakHashMap<View, OcclusionRectSnapshot>()

    /**
     * Light-gray fill used only for keyboard placeholder rects, kept separate from occlusionPaint
     * so the placeholder has its own color.
     */
    private val keyboardOverlayPaint = Paint().apply {
        color = Color.LTGRAY
        style = Paint.Style.FILL
    }
    /**
     * Label paint for the centered "Keyboard" text; the 16f size is in canvas pixels and is not
     * scaled with the capture.
     */
    private val keyboardTextPaint = Paint().apply {
        color = Color.BLACK
        isAntiAlias = true
        textSize = 16f
    }

    /** Mask the text regions detected by the AI text occlusion engine */
    private suspend fun applyAITextOcclusion(canvas: Canvas, bitmap: Bitmap, aiOcclusion: UXCamAITextOcclusion) {
        // Detection runs on the default dispatcher. The engine reports through one of two
        // callbacks, and suspendCancellableCoroutine turns that into a suspension that ends when
        // either callback resumes it.
        withContext(Dispatchers.Default) {
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    aiTextOcclusionEngine?.detectTextBoundingBoxes(
                        bitmap,
                        aiOcclusion.language,
                        { boundingBoxes ->
                            if (boundingBoxes.isNotEmpty()) {
                                // Boxes are drawn straight onto the canvas with no coordinate
                                // mapping, so they are taken to be in the pixel space of the same
                                // bitmap handed to the engine.
                                for (box in boundingBoxes) {
                                    canvas.drawRect(box, occlusionPaint)
                                }
                                
                                // Telemetry is recorded only when at least one box is found; an
                                // empty result resumes without a record.
                                telemetry.recordOcclusionType("ai_text", "regions=${boundingBoxes.size}")
                            }
                            // Resuming in both callbacks is what lets the caller continue; the
                            // error path also resumes with Unit, so a detection failure never
                            // fails the frame.
                            continuation.resume(Unit)
                        },
                        { error ->
                            telemetry.recordOcclusionType("ai_text", "error: $error")
                            continuation.resume(Unit)
                        },
                    )
                }
            } catch (e: Exception) {
                // Exceptions thrown while setting up the call are recorded and swallowed, leaving
                // the frame without AI text masks.
                telemetry.recordOcclusionType("ai_text", "error: ${e.message}")
            }
        }
    }

    /** Apply Compose-specific occlusions */
    private fun applyComposeOcclusions(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frameData: CapturedFrame,
    ) {
        // The catch wraps the whole loop, so one exception drops every remaining Compose rect for
        // this frame.
        try {
            val composeRects = composeOcclusionRepository.getComposablesToHide()
            // Use the actual capture method from frame metadata to ensure coordinate consistency
            val captureMethod = frameData.metadata.captureMethod
            for (rect in composeRects) {
                val parentOffsetX = rect.parentX
                val parentOffsetY = rect.parentY
                // Zero parent offsets mean the rect is used as given; non-zero offsets are added
                // below and may trigger the window-frame subtraction.
                val hasParentOffset = parentOffsetX != 0f || parentOffsetY != 0f

                // The composable's view is held weakly. Once it is collected, composeRoot is null,
                // no root matches, winRoot stays null, and the rect is mapped with no root offset.
                val composeRect = rect.view.get()
                val composeRoot = composeRect?.rootView
                var winRoot: ViewRootData? = null
                // Roots are matched by comparing root views, and the first match wins.
                for (root in request.viewRoots) {
                    if (composeRoot == root.view.rootView) {
                        winRoot = root

                        break
                    }
                }

                // Check if it's a multi-window scenario
                val activityDecor = request.activity.window.decorView
                // Multi-window here means the composable sits in a root other than the activity
                // decor's, such as a dialog or popup window.
                val isMultiWindow = winRoot != null && winRoot.view.rootView !== activityDecor.rootView

                // Compute window-local coordinates by including per-window parent offsets only
                val left0 = rect.x + parentOffsetX
                val top0 = rect.y + parentOffsetY
                val right0 = rect.right + parentOffsetX
                val bottom0 = rect.bottom + parentOffsetY
                // windowLocal is the composable rect shifted by its parent offset. For example,
                // x=20, y=40, right=220, bottom=140 with parent (0,300) gives (20,340,220,440).
                val windowLocal = RectF(left0, top0, right0, bottom0)

                // Convert to activity-local by subtracting the window frame position
                // (mapRectForCanvas expects activity-local coordinates when winRoot is provided)
                val rectToMap = if (hasParentOffset && !isMultiWindow) {
                    // Only single-window rects with a parent offset are shifted: the root's
                    // window-frame origin is subtracted, so winFrame top 80 turns the example
                    // above into (20,260,220,360). A missing root subtracts nothing.
                    val offsetX = winRoot?.winFrame?.left?.toFloat() ?: 0f
                    val offsetY = winRoot?.winFrame?.top?.toFloat() ?: 0f
                    RectF(
                        windowLocal.left - offsetX,
                        windowLocal.top - offsetY,
                        windowLocal.right - offsetX,
                        windowLocal.bottom - offsetY,
                    )
                } else {
                    windowLocal
                }

                // PixelCopy captures of another window take the screen-space path: x/y plus parent
                // offsets are treated as screen coordinates and rebased on the activity window.
                // Every other case goes through mapRectForCanvas with the matched root.
                val mapped = if (captureMethod == "PixelCopy" && isMultiWindow) {
                    mapScreenRectToPixelCopyCanvas(
                        screenRect = RectF(
                            rect.x + rect.parentX,
                            rect.y + rect.parentY,
                            rect.right + rect.parentX,
                            rect.bottom + rect.parentY,
                        ),
                        canvas = canvas,
                        request = request,
                    )
                } else {
                    mapRectForCanvas(
                        windowRect = rectToMap,
                        canvas = canvas,
                        root = winRoot,
                        request = request,
                        captureMethod = captureMethod,
                    )
                }

                canvas.drawRect(mapped, occlusionPaint)
            }
        } catch (_: Exception) { }
    }

    private fun applyCrossPlatformOcclusions(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frameData: CapturedFrame,
    ) {
        // These rects come with the frame itself rather than from a repository, and an empty list
        // returns before any root lookup.
        val rects = frameData.crossPlatformOcclusionRects
        if (rects.isEmpty()) {
            return
        }

        try {
            val captureMethod = frameData.metadata.captureMethod
            val activityDecor = request.activity.window.decorView
            // The activity's own root is looked up once per frame and serves as the origin for
            // every rect on the non-PixelCopy path.
            val activityRoot = request.viewRoots.firstOrNull {
                it.view.rootView === activityDecor.rootView
            }

            for (rect in rects) {
                // Rects lying wholly left of or above the origin are skipped; rects that only
                // partly cross it are kept.
                if (rect.right <= 0 || rect.bottom <= 0) {
                    continue
                }

                val windowRect = RectF(rect)
                val root = findBestRootForWindowRect(windowRect, request.viewRoots)
                val isMultiWindow = root != null && root.view.rootView !== activityDecor.rootView

                // Under PixelCopy every cross-platform rect is treated as a screen rect, whatever
                // window it falls in.
                val mapped = if (captureMethod == "PixelCopy") {
                    mapScreenRectToPixelCopyCanvas(
                        screenRect = windowRect,
                        canvas = canvas,
                        request = request,
                    )
                } else {
                    // The activity root's frame origin is subtracted here, and for LegacyDraw
                    // mapRectForCanvas adds it back, so the net effect there is scaling the
                    // original coordinates. For other methods the scale is 1, and the shifted rect
                    // is drawn as is.
                    val offsetX = activityRoot?.winFrame?.left?.toFloat() ?: 0f
                    val offsetY = activityRoot?.winFrame?.top?.toFloat() ?: 0f
                    val activityRelativeRect = RectF(
                        windowRect.left - offsetX,
                        windowRect.top - offsetY,
                        windowRect.right - offsetX,
                        windowRect.bottom - offsetY,
                    )
                    mapRectForCanvas(
                        windowRect = activityRelativeRect,
                        canvas = canvas,
                        root = activityRoot,
                        request = request,
                        captureMethod = captureMethod,
                    )
                }

                canvas.drawRect(mapped, occlusionPaint)
            }
        } catch (_: Exception) { }
    }

    /** Apply full-screen occlusion effects (overlay, blur, AI text) */
    private suspend fun applyFullScreenOcclusion(canvas: Canvas, bitmap: Bitmap, occlusion: UXCamOcclusion, activity: Activity) {
        // Each rule kind gets its own effect: a color fill, a whole-bitmap blur, or AI text boxes.
        when (occlusion) {
            is UXCamOverlay -> {
                // drawColor fills the whole canvas with the rule's color; under the default
                // blending a translucent color tints the frame rather than hiding it.
                canvas.drawColor(occlusion.color)
                telemetry.recordOcclusionType("overlay", "color=${occlusion.color}")
            }
            is UXCamBlur -> {
                withContext(Dispatchers.Default) {
                    // The blur radius is converted from dp to pixels and capped at 25. At
                    // densityDpi 480, a 10dp rule gives 480/160*10 = 30px, which becomes 25.
                    val radiusPx = min(convertDpToPixel(occlusion.blurRadius, activity), 25f)
                    // GPU blur is tried only when the config allows it and the helper reports it
                    // available; a false result falls through to the CPU path.
                    val successGpu = if (config.useGPUBlur && GpuBlurHelper.isAvailable()) {
                        GpuBlurHelper.applyGpuBlur(activity, bitmap, radiusPx)
                    } else {
                        false
                    }
                    if (!successGpu) {
                        // CPU stack blur over the whole bitmap
                        val radius = Math.round(radiusPx)
                        // Math.round gives the integer kernel half-width. A radius under 0.5
                        // rounds to 0 and leaves the bitmap untouched, though telemetry still
                        // reports a CPU blur.
                        if (radius >= 1) {
                            val width = bitmap.width
                            val height = bitmap.height
                            // The CPU path is a two-pass stack blur. Rows are blurred into
                            // separate red, green and blue arrays, then columns are blurred from
                            // those arrays back into pixels, with running sums so each output
                            // pixel costs the same work at any radius.
                            val pixelCount = width * height
                            val pixels = IntArray(pixelCount)
                            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
                            val widthMax = width - 1
                            val heightMax = height - 1
                            // div is the kernel width 2r+1 and also the size of the circular stack
                            // of pixels under the kernel.
                            val div = radius + radius + 1
                            val reds = IntArray(pixelCount)
                            val greens = IntArray(pixelCount)
                            val blues = IntArray(pixelCount)
                            // edgeOffsets is sized for the longer side because it is reused: the
                            // horizontal pass fills it with column indices, then the vertical pass
                            // overwrites it with row offsets.
                            val edgeOffsets = IntArray(max(width, height))
                            // halfDiv is r+1, so divSum is (r+1)^2, the total of the triangular
                            // weights r+1-|i|. For r=2 the weights are 1,2,3,2,1 and sum to 9.
                            val halfDiv = (radius + radius + 2) shr 1
                            val divSum = halfDiv * halfDiv
                            // divTable replaces division in the inner loops: entry s holds
                            // s/divSum, and its 256*divSum size covers the largest weighted sum
                            // 255*divSum. With r=2 it has 2304 entries, and sum 2295 maps to 255.
                            val divTable = IntArray(divSum * 256) { it / divSum }
                            // Each stack slot holds the red, green and blue of one pixel under the
                            // kernel; the slot behind the kernel is refilled as it slides.
                            val stack = Array(div) { IntArray(3) }
                            val radiusPlusOne = radius + 1
                            var index = 0
                            var rowOffset = 0

                            // Horizontal pass
                            for (y in 0 until height) {
                                var redSum = 0
                                var greenSum = 0
                                var blueSum = 0
                                var redIn = 0
                                var greenIn = 0
                                var blueIn = 0
                                var redOut = 0
                                var greenOut = 0
                                var blueOut = 0
                                // Before each row the kernel is primed around x=0. Positions left
                                // of the row clamp to its first pixel and positions past its end
                                // clamp to the last, so edges blur by repeating border pixels.
                                for (i in -radius..radius) {
                                    val pixel = pixels[index + min(widthMax, max(i, 0))]
                                    val entry = stack[i + radius]
                                    entry[0] = (pixel and 0xff0000) shr 16
                                    entry[1] = (pixel and 0xff00) shr 8
                                    entry[2] = pixel and 0xff
                                    val weight = radiusPlusOne - abs(i)
                                    redSum += entry[0] * weight
                                    greenSum += entry[1] * weight
                                    blueSum += entry[2] * weight
                                    // Pixels right of center feed the incoming sums, while the
                                    // center and left pixels feed the outgoing sums. These two
                                    // sums move the weighted total from one kernel position to the
                                    // next.
                                    if (i > 0) {
                                        redIn += entry[0]
                                        greenIn += entry[1]
                                        blueIn += entry[2]
                                    } else {
                                        redOut += entry[0]
                                        greenOut += entry[1]
                                        blueOut += entry[2]
                                    }
                                }
                                var stackPointer = radius
                                for (x in 0 until width) {
                                    // The weighted sum for this x is divided by divSum through the
                                    // lookup table.
                                    reds[index] = divTable[redSum]
                                    greens[index] = divTable[greenSum]
                                    blues[index] = divTable[blueSum]
                                    // To slide one step, the outgoing half leaves the total, and
                                    // the oldest stack slot is dropped from the outgoing sum. That
                                    // slot is refilled with the pixel r+1 ahead, which joins the
                                    // incoming sum.
                                    redSum -= redOut
                                    greenSum -= greenOut
                                    blueSum -= blueOut
                                    var entry = stack[(stackPointer - radius + div) % div]
                                    redOut -= entry[0]
                                    greenOut -= entry[1]
                                    blueOut -= entry[2]
                                    // Column indices ahead of the kernel are computed only on the
                                    // first row and reused for every later row, clamped to the
                                    // last column.
                                    if (y == 0) {
                                        edgeOffsets[x] = min(x + radius + 1, widthMax)
                                    }
                                    val pixel = pixels[rowOffset + edgeOffsets[x]]
                                    entry[0] = (pixel and 0xff0000) shr 16
                                    entry[1] = (pixel and 0xff00) shr 8
                                    entry[2] = pixel and 0xff
                                    redIn += entry[0]
                                    greenIn += entry[1]
                                    blueIn += entry[2]
                                    redSum += redIn
                                    greenSum += greenIn
                                    blueSum += blueIn
                                    // After advancing, the new center slot moves from the incoming
                                    // half to the outgoing half.
                                    stackPointer = (stackPointer + 1) % div
                                    entry = stack[stackPointer % div]
                                    redOut += entry[0]
                                    greenOut += entry[1]
                                    blueOut += entry[2]
                                    redIn -= entry[0]
                                    greenIn -= entry[1]
                                    blueIn -= entry[2]
                                    index++
                                }
                                rowOffset += width
                            }

                            // Vertical pass
                            for (x in 0 until width) {
                                // The vertical pass reads the horizontally blurred channel arrays
                                // column by column, so the result is blurred in both directions.
                                var redSum = 0
                                var greenSum = 0
                                var blueSum = 0
                                var redIn = 0
                                var greenIn = 0
                                var blueIn = 0
                                var redOut = 0
                                var greenOut = 0
                                var blueOut = 0
                                // rowStart begins r rows above the top, and max(0, rowStart)
                                // clamps those rows to row 0. rowStart stops advancing once i
                                // reaches heightMax, so short bitmaps reuse the last row reached.
                                var rowStart = -radius * width
                                for (i in -radius..radius) {
                                    val source = max(0, rowStart) + x
                                    val entry = stack[i + radius]
                                    entry[0] = reds[source]
                                    entry[1] = greens[source]
                                    entry[2] = blues[source]
                                    val weight = radiusPlusOne - abs(i)
                                    redSum += reds[source] * weight
                                    greenSum += greens[source] * weight
                                    blueSum += blues[source] * weight
                                    if (i > 0) {
                                        redIn += entry[0]
                                        greenIn += entry[1]
                                        blueIn += entry[2]
                                    } else {
                                        redOut += entry[0]
                                        greenOut += entry[1]
                                        blueOut += entry[2]
                                    }
                                    if (i < heightMax) {
                                        rowStart += width
                                    }
                                }
                                var target = x
                                var stackPointer = radius
                                for (y in 0 until height) {
                                    // The masked write keeps each pixel's original alpha byte and
                                    // replaces only red, green and blue.
                                    pixels[target] = (pixels[target] and 0xffffff.inv()) or
                                        (divTable[redSum] shl 16) or
                                        (divTable[greenSum] shl 8) or
                                        divTable[blueSum]
                                    redSum -= redOut
                                    greenSum -= greenOut
                                    blueSum -= blueOut
                                    var entry = stack[(stackPointer - radius + div) % div]
                                    redOut -= entry[0]
                                    greenOut -= entry[1]
                                    blueOut -= entry[2]
                                    // Row offsets ahead of the kernel are computed once, in column
                                    // 0, already multiplied by width and clamped to the last row.
                                    if (x == 0) {
                                        edgeOffsets[y] = min(y + radiusPlusOne, heightMax) * width
                                    }
                                    val source = edgeOffsets[y] + x
                                    entry[0] = reds[source]
                                    entry[1] = greens[source]
                                    entry[2] = blues[source]
                                    redIn += entry[0]
                                    greenIn += entry[1]
                                    blueIn += entry[2]
                                    redSum += redIn
                                    greenSum += greenIn
                                    blueSum += blueIn
                                    stackPointer = (stackPointer + 1) % div
                                    entry = stack[stackPointer]
                                    redOut += entry[0]
                                    greenOut += entry[1]
                                    blueOut += entry[2]
                                    redIn -= entry[0]
                                    greenIn -= entry[1]
                                    blueIn -= entry[2]
                                    target += width
                                }
                            }
                            // The blurred pixels go back into the same bitmap the canvas draws on,
                            // so any later drawing lands on top of the blur.
                            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                        }
                        telemetry.recordOcclusionType("blur", "radius=${occlusion.blurRadius}, method=CPU")
                    } else {
                        telemetry.recordOcclusionType("blur", "radius=${occlusion.blurRadius}, method=GPU")
                    }
                }
            }
            is UXCamAITextOcclusion -> {
                // AI text masking needs both the config switch and an engine instance; otherwise
                // only a "disabled" record is made and the frame keeps its content.
                if (!config.enableAITextOcclusion || aiTextOcclusionEngine == null) {
                    telemetry.recordOcclusionType("ai_text", "disabled")
                } else {
                    withContext(Dispatchers.Default) {
                        applyAITextOcclusion(canvas, bitmap, occlusion)
                    }
                }
            }
        }
    }

    /** Show a subtle keyboard placeholder when SCREEN_BASED occlusion is active and keyboard is open */
    private suspend fun applyKeyboardOverlayInsets(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frameData: CapturedFrame,
    ) {
        // Any exception in this method switches to the legacy height-based fallback below.
        try {
            val window = request.activity.window

            // Secure windows are skipped
            val isSecureWindow = (window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
            // applySecureWindowOcclusion has already run for secure windows before this method is
            // reached.
            if (isSecureWindow) {
                telemetry.recordKeyboardOverlaySkipped("secure_window")
                return
            }

            val tracker = ScreenshotModule.getInstance().keyboardInsetsTracker
            // Occluded rects and overlay rects are both computed on the main dispatcher, where the
            // window and the insets tracker are read.
            val keyboardRects = withContext(Dispatchers.Main) {
                val occluded = KeyboardOverlayHelper.getOccludedRects(request.activity.window, tracker)
                KeyboardOverlayHelper.computeOverlayRects(request.activity, occluded)
            }

            if (keyboardRects.isEmpty()) {
                telemetry.recordKeyboardOverlaySkipped("no_rects")
                return
            }

            val captureMethod = frameData.metadata.captureMethod
            var drawnCount = 0

            for (rect in keyboardRects) {
                val windowRect = RectF(rect)
                // Each keyboard rect picks its root by center point or largest overlap, is mapped
                // to canvas space like any window rect, and is then labelled.
                val matchingRoot = findBestRootForWindowRect(windowRect, request.viewRoots)
                val mapped = mapRectForCanvas(windowRect, canvas, matchingRoot, request, captureMethod)
                canvas.drawRect(mapped, keyboardOverlayPaint)
                drawKeyboardLabel(canvas, mapped)
                drawnCount++
            }

            // The count reports how many placeholder rects were drawn by the insets method.
            telemetry.recordKeyboardOverlayDrawn(drawnCount, "insets")
        } catch (e: Exception) {
            telemetry.recordKeyboardOverlayFallbackUsed()
            applyKeyboardOverlayLegacyFallback(canvas, request, frameData)
        }
    }

    @Deprecated("Use applyKeyboardOverlayInsets instead")
    private suspend fun applyKeyboardOverlayLegacyFallback(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frameData: CapturedFrame,
    ) {
        try {
            // The content view's root stands in for the decor; without a content view there is
            // nothing to measure and no overlay is drawn.
            val contentRoot = request.activity.findViewById<View>(android.R.id.content)
            val decorView = contentRoot?.rootView ?: return

            // Keyboard height from IME insets tracker
            val tracker = ScreenshotModule.getInstance().keyboardInsetsTracker
            val keyboardHeight = withContext(Dispatchers.Main) {
                tracker.getCurrentKeyboardHeight(request.activity)
            }

            // A zero or negative keyboard height means no keyboard is showing, so nothing is
            // drawn.
            if (keyboardHeight <= 0) {
                telemetry.recordKeyboardOverlaySkipped("fallback_no_keyboard")
                return
            }

            val canvasW = canvas.width.toFloat()
            val canvasH = canvas.height.toFloat()

            // Decor view dimensions used as base space for scaling
            val baseW = if (decorView.width > 0) decorView.width else canvas.width
            val baseH = if (decorView.height > 0) decorView.height else canvas.height

            // Only the vertical scale matters because the overlay spans the full canvas width;
            // request.scalingFactor is used only when the base height is zero.
            val scaleY = if (baseH > 0) canvasH / baseH else request.scalingFactor

            // Compute overlay rect: bottom-anchored full width
            val overlayHeightInBase = keyboardHeight
            // The placeholder is anchored to the bottom and never starts above 0. With decor
            // height 2340, canvas height 1170 and a 900px keyboard, scaleY is 0.5, the overlay is
            // 450 tall, and its top is 720.
            val overlayTop = max(canvasH - (overlayHeightInBase * scaleY).toInt(), 0f)

            val rect = RectF(0f, overlayTop, canvasW, canvasH)
            canvas.drawRect(rect, keyboardOverlayPaint)
            drawKeyboardLabel(canvas, rect)
            telemetry.recordKeyboardOverlayDrawn(1, "decor_delta")
        } catch (_: Exception) {
            // Ignore fallback errors
        }
    }

    private fun drawKeyboardLabel(canvas: Canvas, rect: RectF) {
        val label = "Keyboard"
        val textWidth = keyboardTextPaint.measureText(label)
        val x = rect.centerX() - textWidth / 2f
        // The label is centered using the measured text width for x and a baseline offset by half
        // of ascent plus descent for y. Ascent -15 and descent 4 put the baseline 5.5 below the
        // rect's center.
        val y = rect.centerY() - (keyboardTextPaint.descent() + keyboardTextPaint.ascent()) / 2f
        canvas.drawText(label, x, y, keyboardTextPaint)
    }

    /** Apply occlusions from Flutter or traditional view-based discovery */
    private fun applyLegacyManualOcclusions(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frameData: CapturedFrame,
    ) {
        // Handle occlusions from Flutter or traditional view-based discovery
        val rects = screenshotStateHolder.getRectsToHide()
        // An absent or empty list still clears the holder's rects and the Flutter flag, so stale
        // values do not carry into the next frame.
        if (rects == null || rects.isEmpty()) {
            screenshotStateHolder.clearRectsToHide()
            screenshotStateHolder.setRectAddedFromFlutter(false)
            return
        }

        try {
            // Use the actual capture method from frame metadata to ensure coordinate consistency
            val captureMethod = frameData.metadata.captureMethod

            for (rect in rects) {
                // Null entries and rects lying wholly above or left of the origin are skipped.
                if (rect == null || rect.right <= 0 || rect.bottom <= 0) {
                    continue
                }

                // The root is chosen by comparing the rect's center, then its overlap area,
                // against each root's window frame.
                val winRoot = findBestRootForWindowRect(RectF(rect), request.viewRoots)

                // Check if it's a multi-window scenario
                val activityDecor = request.activity.window.decorView
                val isMultiWindow = winRoot != null && winRoot.view.rootView !== activityDecor.rootView

                val mapped = if (captureMethod == "PixelCopy" && isMultiWindow) {
                    // For multi-window: map the rect as screen coordinates to the canvas
                    mapScreenRectToPixelCopyCanvas(
                        screenRect = RectF(rect),
                        canvas = canvas,
                        request = request,
                    )
                } else {
                    // For single-window: use rect as-is (assuming it's already in correct space)
                    mapRectForCanvas(
                        windowRect = RectF(rect),
                        canvas = canvas,
                        root = winRoot,
                        request = request,
                        captureMethod = captureMethod,
                    )
                }

                canvas.drawRect(mapped, occlusionPaint)
            }

        } catch (_: Exception) { }
        finally {
            // The rects are cleared after every pass, including after an exception, so each set of
            // manual rects masks only one processed frame.
            screenshotStateHolder.clearRectsToHide()
            screenshotStateHolder.setRectAddedFromFlutter(false)
        }
    }

    /** Apply occlusions for views registered in the SensitiveViewRegistry */
    private suspend fun applyRegistryOcclusions(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frameData: CapturedFrame,
        latchedSnapshot: OcclusionSnapshot?,
        activityName: String,
    ) {
        val captureMethod = frameData.metadata.captureMethod

        // Rects come from the caller's latched snapshot first, then from the frame's own snapshot
        // if it has roots, and only then from a fresh main-thread walk of the registry.
        var rootSnapshots = if (latchedSnapshot != null) {
            latchedSnapshot.roots
        } else {
            val snapshot = frameData.occlusionSnapshot
            val snapshotRoots = snapshot?.roots

            if (snapshot != null && snapshotRoots != null && snapshotRoots.isNotEmpty()) {
                snapshot.roots
            } else {
                collectRegistrySnapshots(request)
            }
        }

        val activityDecor = request.activity.window.decorView

        // Keyboard rects are best effort: any failure gives an empty list, which only turns off
        // the keyboard coverage check.
        val keyboardOverlayRects: List<RectF> = try {
            getKeyboardOverlayRectsInScreen(request)
        }
        catch (_: Throwable) {
            emptyList()
        }

        // Filter out coverage from later opaque/full-size roots (e.g., Dialog/Popup covering the whole screen)
        rootSnapshots = filterCoveredRects(
            rootSnapshots,
            request,
            keyboardOverlayRects,
            captureMethod,
        )

        // Coverage filtering can remove every rect, in which case nothing is drawn.
        if (rootSnapshots.isEmpty()) {
            return
        }

        for (rootSnapshot in rootSnapshots) {
            val rootData = rootSnapshot.rootData
            val winLeftInt = rootData.winFrame.left
            val winTopInt = rootData.winFrame.top

            // Roots other than the activity root are mapped from screen coordinates under PixelCopy
            val isMultiWindowRoot = rootData.view.rootView !== activityDecor.rootView

            for (rectEntry in rootSnapshot.rects) {
                // Under PixelCopy, rects of non-activity roots use their stored screen rect. All
                // others use the window rect with their root, and LegacyDraw shifts that rect by
                // the root's frame origin.
                val mapped = if (captureMethod == "PixelCopy" && isMultiWindowRoot) {
                    mapScreenRectToPixelCopyCanvas(
                        screenRect = rectEntry.screenRect,
                        canvas = canvas,
                        request = request,
                    )
                } else {
                    mapRectForCanvas(
                        windowRect = rectEntry.windowRect,
                        canvas = canvas,
                        root = rootData,
                        request = request,
                        captureMethod = captureMethod,
                    )
                }
                canvas.drawRect(mapped, occlusionPaint)
            }
        }
    }

    /** Apply full occlusion for secure windows (FLAG_SECURE) to ensure no content leaks */
    private fun applySecureWindowOcclusion(canvas: Canvas, request: FrameCaptureRequest) {
        try {
            val win = request.activity.window
            // FLAG_SECURE is read from the activity window's attributes; when it is set, the whole
            // canvas is filled black, covering whatever the transition masks drew before.
            val isSecure = (win.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
            if (isSecure) {
                // Fully blacken capture to match display-suppressed output
                canvas.drawColor(android.graphics.Color.BLACK)
            }
        } catch (_: Exception) { }
    }

    /** Apply view occlusions captured from live AnimatorSet listeners (never clears the latch). */
    private fun applyTransitionOcclusions(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frameData: CapturedFrame,
        snapshot: TransitionOcclusionSnapshot,
    ) {
        val captureMethod = frameData.metadata.captureMethod

        // Both view and Compose rects from the transition latch are treated as screen rects and
        // mapped against the activity window, whatever the capture method. Each rect has its own
        // try, so a failure skips only that rect.
        for (rect in snapshot.viewRects) {
            try {
                val mapped = mapScreenRectToPixelCopyCanvas(
                    screenRect = RectF(rect.rect),
                    canvas = canvas,
                    request = request,
                )
                canvas.drawRect(mapped, occlusionPaint)
            } catch (_: Exception) {
            }
        }

        for (rect in snapshot.composeRects) {
            try {
                val mapped = mapScreenRectToPixelCopyCanvas(
                    screenRect = RectF(rect),
                    canvas = canvas,
                    request = request,
                )
                canvas.drawRect(mapped, occlusionPaint)
            } catch (_: Exception) {
            }
        }
    }

    /** Apply occlusions for WebView instances discovered in view hierarchy */
    private fun applyWebViewOcclusions(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frameData: CapturedFrame,
        snapshot: OcclusionSnapshot?,
    ) {
        try {
            val webViews = snapshot?.webViewRects
            // Nothing is drawn without a snapshot that carries WebView rects.
            if (webViews.isNullOrEmpty()) return

            val captureMethod = frameData.metadata.captureMethod
            var drawnCount = 0
            var fallbackCount = 0

            for (entry in webViews) {
                // Entries flagged as fallback are counted for telemetry, but their rects are drawn
                // the same way.
                if (entry.isFallback) fallbackCount++

                for (screenRect in entry.rects) {
                    // Map based on capture method
                    val mapped = if (captureMethod == "PixelCopy") {
                        // PixelCopy and any method other than LegacyDraw map the screen rect
                        // directly against the activity window. LegacyDraw first subtracts the
                        // frame origin of the root found for the rect, and mapRectForCanvas adds
                        // it back before scaling.
                        mapScreenRectToPixelCopyCanvas(
                            screenRect = screenRect,
                            canvas = canvas,
                            request = request,
                        )
                    } else if (captureMethod == "LegacyDraw") {
                        // For LegacyDraw, map to window-local coordinates using root offset
                        val rootData = findBestRootForWindowRect(screenRect, request.viewRoots)
                        val windowRelativeRect = if (rootData != null) {
                            RectF(
                                screenRect.left - rootData.winFrame.left,
                                screenRect.top - rootData.winFrame.top,
                                screenRect.right - rootData.winFrame.left,
                                screenRect.bottom - rootData.winFrame.top,
                            )
                        } else {
                            screenRect
                        }
                        
                        mapRectForCanvas(
                            windowRect = windowRelativeRect,
                            canvas = canvas,
                            root = rootData,
                            request = request,
                            captureMethod = captureMethod,
                        )
                    } else {
                        // Fallback to screen-space mapping for other capture methods
                        mapScreenRectToPixelCopyCanvas(
                            screenRect = screenRect,
                            canvas = canvas,
                            request = request,
                        )
                    }

                    canvas.drawRect(mapped, occlusionPaint)
                    drawnCount++
                }
            }

            // Record telemetry
            if (fallbackCount > 0) {
                telemetry.recordWebViewFallbackUsed(fallbackCount)
            }
            // Applied telemetry gets the number of WebView entries and the number of rects drawn;
            // for example, 2 entries with 3 rects each report (2, 6).
            telemetry.recordWebViewOcclusionApplied(webViews.size, drawnCount)
        } catch (e: Exception) {
            // Non-fatal error
        }
    }

    /**
     * Builds one registry rect for a view within a given root, in both window-local and screen
     * coordinates, and caches it per view.
     */
    internal fun buildRectSnapshot(entry: RegistryEntry, targetRoot: ViewRootData): OcclusionRectSnapshot? {
        val view = entry.view
        // A view that is hidden, not visible or in another root yields no rect and loses its
        // cached entry, so a later location failure cannot bring back a rect for it.
        if (!view.isShown || view.visibility != View.VISIBLE || view.rootView !== targetRoot.view.rootView) {
            lastOcclusionRects.remove(view)
            return null
        }

        val location = IntArray(2)
        val windowLocation = IntArray(2)
        val rootView = targetRoot.view.rootView
        val rootLocation = IntArray(2)

        var width = 0
        var height = 0
        // The three location reads and the size reads share one try; any throw returns the view's
        // last cached rect, or null if there is none.
        val rect = try {
            view.getLocationOnScreen(location)
            view.getLocationInWindow(windowLocation)
            rootView.getLocationOnScreen(rootLocation)
            width = view.width
            height = view.height
            null
        }
        catch (_: Throwable) {
            val cached = lastOcclusionRects[view]

            if (cached != null) {
                Log.d(TAG, "[ViewBased] Using cached rect (location failure) view=${view.javaClass.name} id=${System.identityHashCode(view)} cached=${cached.windowRect}")
            }

            return cached
        }

        // A zero-size view returns its cached rect without replacing it, so a view caught
        // mid-layout keeps its previous mask.
        if (width <= 0 || height <= 0) {
            return lastOcclusionRects[view]
        }

        // Screen rect (includes system insets)
        val screenRect = RectF(
            location[0].toFloat(),
            location[1].toFloat(),
            (location[0] + width).toFloat(),
            (location[1] + height).toFloat(),
        )
        // Window rect (window-local coordinates of this root)
        val windowRect = RectF(
            windowLocation[0].toFloat(),
            windowLocation[1].toFloat(),
            (windowLocation[0] + width).toFloat(),
            (windowLocation[1] + height).toFloat(),
        )

        // The class name falls back to "unknown" if reading it throws.
        val safeClass = try {
            view.javaClass.name
        }
        catch (_: Throwable) {
            "unknown"
        }
        // Both rects share the view's width and height; only the origin differs. A 200x80 view at
        // screen (40,400) and window (40,320) gives screen (40,400,240,480) and window
        // (40,320,240,400).
        val snapshot = OcclusionRectSnapshot(
            viewId = System.identityHashCode(view),
            windowRect = windowRect,
            screenRect = screenRect,
            source = entry.source,
            viewClassName = safeClass,
        )

        // Every successful build replaces the cached entry for the view.
        lastOcclusionRects[view] = snapshot
        return snapshot
    }

    /**
     * Walks every root on the main dispatcher, asks the registry for that root's occluded views,
     * and keeps only roots with at least one rect. A failing root is skipped without affecting the
     * others.
     */
    private suspend fun collectRegistrySnapshots(request: FrameCaptureRequest): List<OcclusionRootSnapshot> {
        val rootsWithRects = mutableListOf<OcclusionRootSnapshot>()
        withContext(Dispatchers.Main) {
            for (viewRoot in request.viewRoots) {
                try {
                    val occludedViews = sensitiveViewRegistry.allOccludedViews(
                        ViewRoot(viewRoot.view.rootView),
                    )
                    if (occludedViews.isEmpty()) continue

                    val rects = mutableListOf<OcclusionRectSnapshot>()
                    for (entry in occludedViews) {
                        buildRectSnapshot(entry, viewRoot)?.let(rects::add)
                    }

                    if (rects.isNotEmpty()) {
                        rootsWithRects.add(OcclusionRootSnapshot(viewRoot, rects))
                    }
                }
                catch (_: Exception) {
                }
            }
        }
        return rootsWithRects
    }

    /**
     * Same walk as collectRegistrySnapshots, but on the caller's thread with no dispatcher switch,
     * so view locations are read from whichever thread calls it.
     */
    fun collectRegistrySnapshotsSync(request: FrameCaptureRequest): List<OcclusionRootSnapshot> {
        val rootsWithRects = ArrayList<OcclusionRootSnapshot>()
        for (viewRoot in request.viewRoots) {
            try {
                val occludedViews = sensitiveViewRegistry.allOccludedViews(ViewRoot(viewRoot.view.rootView))
                if (occludedViews.isEmpty()) continue

                val rects = ArrayList<OcclusionRectSnapshot>()
                for (entry in occludedViews) {
                    val snapshot = buildRectSnapshot(entry, viewRoot)
                    if (snapshot != null) {
                        rects.add(snapshot)
                    }
                }

                if (rects.isNotEmpty()) {
                    rootsWithRects.add(OcclusionRootSnapshot(viewRoot, rects))
                }
            }
            catch (_: Exception) {
            }
        }
        return rootsWithRects
    }

    /**
     * Converts dp to pixels as densityDpi/160 times dp; at 320 dpi, 4dp becomes 8px.
     */
    private fun convertDpToPixel(dp: Float, context: Context): Float {
        return context.resources.displayMetrics.densityDpi.toFloat() / 160 * dp
    }

    /**
     * Returns the activity root's window-frame size, or the given fallback when that root is not
     * in the request, its size is not positive, or the lookup throws.
     */
    private fun getBaseWindowDimensions(
        request: FrameCaptureRequest,
        fallbackWidth: Float,
        fallbackHeight: Float,
    ): Pair<Float, Float> {
        return try {
            // Prefer the actual attached decor to capture multi-window/dialog coordinates
            val decor = request.activity.window.peekDecorView() ?: request.activity.window.decorView
            val decorRoot = decor.rootView

            // Find the matching ViewRootData for this decor
            var activityRoot: ViewRootData? = null
            for (vr in request.viewRoots) {
                if (vr.view.rootView === decorRoot) {
                    activityRoot = vr

                    break
                }
            }

            activityRoot?.let {
                val w = (it.winFrame.right - it.winFrame.left).toFloat()
                val h = (it.winFrame.bottom - it.winFrame.top).toFloat()
                if (w > 0 && h > 0) {
                    return Pair(w, h)
                }
            }

            Pair(fallbackWidth, fallbackHeight)
        }
        catch (_: Exception) {
            Pair(fallbackWidth, fallbackHeight)
        }
    }

    /** Get the full-screen occlusion rule for a screen */
    private fun getFullScreenOcclusion(activityName: String): UXCamOcclusion? {
        // A failing rules lookup counts as having no full-screen rule, which sends the frame down
        // the per-element path.
        return try {
            occlusionRulesRepository.getFullScreenOcclusion(activityName)
        }
        catch (e: Exception) {
            null
        }
    }

    private fun getTransitionOcclusionSnapshot(): TransitionOcclusionSnapshot? {
        // A missing module state or any throw means no transition latch is applied.
        return try {
            ScreenshotModule.getInstance()
                .occlusionScreenState
                .current()
                .transitionOcclusionSnapshot
        }
        catch (e: Exception) {
            null
        }
    }

    /**
     * Converts keyboard-occluded rects from the activity's window space to screen space so they
     * can be compared with the screen rects of registry snapshots.
     */
    private suspend fun getKeyboardOverlayRectsInScreen(request: FrameCaptureRequest): List<RectF> {

        val occluded = try {
            val tracker = ScreenshotModule.getInstance().keyboardInsetsTracker
            withContext(Dispatchers.Main) {
                KeyboardOverlayHelper.getOccludedRects(request.activity.window, tracker)
            }
        }
        catch (_: Throwable) {
            return emptyList()
        }

        return try {
            if (occluded.isEmpty()) return emptyList()

            val decorRoot = request.activity.window.decorView.rootView
            var decorWinRoot: ViewRootData? = null
            for (vr in request.viewRoots) {
                if (vr.view.rootView === decorRoot) {
                    decorWinRoot = vr

                    break
                }
            }

            // The activity root's frame origin is added: top 80 moves a keyboard rect
            // (0,1500,1080,2340) to (0,1580,1080,2420). Without a matching root nothing is added.
            val offsetX = decorWinRoot?.winFrame?.left?.toFloat() ?: 0f
            val offsetY = decorWinRoot?.winFrame?.top?.toFloat() ?: 0f

            occluded.map { rect ->
                RectF(
                    rect.left + offsetX,
                    rect.top + offsetY,
                    rect.right + offsetX,
                    rect.bottom + offsetY,
                )
            }
        }
        catch (_: Throwable) {
            emptyList()
        }
    }

    /**
     * Keeps only rects not covered by a later opaque root or by the keyboard, rebuilding each root
     * snapshot and dropping roots left with no rects.
     */
    private fun filterCoveredRects(
        rootsSnap: List<OcclusionRootSnapshot>,
        request: FrameCaptureRequest,
        imeOverlayRectsOnScreen: List<RectF>,
        captureMethod: String,
    ): List<OcclusionRootSnapshot> {
        if (rootsSnap.isEmpty()) return emptyList()

        val result = mutableListOf<OcclusionRootSnapshot>()

        val allRoots = request.viewRoots

        for (snapshot in rootsSnap) {
            val filteredRects = snapshot.rects.filter { rect ->
                val rectOnScreen = rect.screenRect
                val covered = isFullyCoveredByLaterRoots(
                    rectOnScreen = rectOnScreen,
                    currentRoot = snapshot.rootData,
                    roots = allRoots,
                    imeOverlayRectsOnScreen = imeOverlayRectsOnScreen,
                    rectEntry = rect,
                    activityName = request.activity.javaClass.simpleName,
                    captureMethod = captureMethod,
                )
                !covered
            }
            if (filteredRects.isNotEmpty()) {
                result.add(OcclusionRootSnapshot(snapshot.rootData, filteredRects))
            }
        }
        return result
    }

    /**
     * Picks a root for a rect in three steps: the first root whose frame contains the rect's
     * center, else the root with the largest overlap, else the first root. The result is null only
     * for an empty list.
     */
    private fun findBestRootForWindowRect(windowRect: RectF, roots: List<ViewRootData>): ViewRootData? {
        if (roots.isEmpty()) return null

        // The center is truncated to int, so rect (0,0,101,101) has center (50,50).
        val cx = ((windowRect.left + windowRect.right) / 2f).toInt()
        val cy = ((windowRect.top + windowRect.bottom) / 2f).toInt()

        for (vr in roots) {
            if (vr.winFrame.contains(cx, cy)) {
                return vr
            }
        }

        // bestArea starts at -1 so the first root always becomes best, but that choice is returned
        // only if some overlap is positive.
        var best: ViewRootData? = null
        var bestArea = -1f
        for (vr in roots) {
            val insetLeft = max(windowRect.left, vr.winFrame.left.toFloat())
            val insetTop = max(windowRect.top, vr.winFrame.top.toFloat())
            val insetRight = min(windowRect.right, vr.winFrame.right.toFloat())
            val insetBottom = min(windowRect.bottom, vr.winFrame.bottom.toFloat())
            val insetWidth = max(insetRight - insetLeft, 0f)
            val insetHeight = max(insetBottom - insetTop, 0f)
            val area = insetWidth * insetHeight
            if (area > bestArea) {
                bestArea = area
                best = vr
            }
        }

        if (bestArea > 0f) {
            return best
        }

        // Fallback: choose first root so mapping at least has an origin
        return roots.firstOrNull()
    }

    // ====== Helper Methods ======

    // Finds view by identity hash across root hierarchies.
    private fun findViewById(
        viewId: Int,
        viewRoots: List<ViewRootData>,
    ): View? {
        // Searches the roots in order and returns the first view whose identity hash equals the
        // id, going depth-first through every ViewGroup.
        viewRoots.forEach { viewRoot ->
            val found = findViewByIdRecursive(viewId, viewRoot.view)
            if (found != null) {
                return found
            }
        }
        return null
    }

    /** Recursively finds a view by its identity hash code */
    private fun findViewByIdRecursive(viewId: Int, view: View): View? {
        if (System.identityHashCode(view) == viewId) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                // A child that throws on access is skipped along with its subtree, and the search
                // goes on with its siblings.
                try {
                    val child = view.getChildAt(i)
                    val result = findViewByIdRecursive(viewId, child)
                    if (result != null) return result
                }
                catch (e: Exception) {
                    // Skip child on exception
                }
            }
        }
        return null
    }

    /**
     * Returns the first non-null, non-blank candidate, trimmed. For activity names, simpleName is
     * empty for anonymous classes, so the full name takes over.
     */
    private fun firstNonBlank(vararg candidates: String?): String? {
        for (candidate in candidates) {
            if (!candidate.isNullOrBlank())
                return candidate.trim()
        }
        return null
    }

    // Whether the rect is covered by an opaque root drawn after its own root
    private fun isFullyCoveredByLaterRoots(
        rectOnScreen: RectF,
        currentRoot: ViewRootData,
        roots: List<ViewRootData>,
        imeOverlayRectsOnScreen: List<RectF>,
        rectEntry: OcclusionRectSnapshot,
        activityName: String,
        captureMethod: String,
    ): Boolean {
        // An empty rect counts as covered, so filterCoveredRects drops it.
        if (rectOnScreen.isEmpty) return true

        // Only roots after the current one in request.viewRoots are checked, and a root that is
        // not in the list is never treated as covered.
        val currentIndex = roots.indexOfFirst { it.view.rootView === currentRoot.view.rootView }
        if (currentIndex == -1) return false

        // Get current root's token (may be null)
        var currentToken: IBinder? = null
        // The token read may throw or give null; a null token turns off the different-window test
        // below.
        try {
            currentToken = currentRoot.layoutParams.token
        }
        catch (_: Throwable) {
        }

        var i = currentIndex + 1
        while (i < roots.size) {
            val laterRoot = roots[i]
            // A root without an opaque background cannot cover anything.
            if (!isLaterRootOpaque(laterRoot)) {
                i++
                continue
            }

            // Get later root's window type
            var laterType = 0
            // A type of 0 means the type could not be read, and that root is skipped, as is a
            // base-application root sharing the current root's view tree.
            try {
                laterType = laterRoot.layoutParams.type
            }
            catch (_: Throwable) {
            }

            // Skip roots of unknown type and base application roots sharing the current root view
            if (laterType == 0 ||
                (laterType == WindowManager.LayoutParams.TYPE_BASE_APPLICATION &&
                    laterRoot.view.rootView === currentRoot.view.rootView)
            ) {
                i++
                continue
            }

            // For PixelCopy, a later root that belongs to a different window cannot be in this window's bitmap.
            var laterToken: IBinder? = null
            try {
                laterToken = laterRoot.layoutParams.token
            }
            catch (_: Throwable) {
            }
            // Two windows count as different only when both tokens are known and are not the same
            // object.
            val isDifferentWindow = (currentToken != null && laterToken != null && currentToken !== laterToken)

            // Only skip coverage check if later root belongs to a DIFFERENT Activity token (different window)
            if (captureMethod == "PixelCopy" && isDifferentWindow) {
                i++
                continue
            }

            // An IME root never uses its own window frame. It covers a rect only if one keyboard
            // overlay rect overlaps it by at least COVERAGE_THRESHOLD, and with no overlay rects
            // it covers nothing.
            if (isImeWindow(laterRoot)) {
                // IME windows only cover rects lying under the keyboard overlay rects
                if (imeOverlayRectsOnScreen.isNotEmpty()) {
                    val rectArea = rectOnScreen.width() * rectOnScreen.height()
                    if (rectArea > 0f) {
                        for (overlayRect in imeOverlayRectsOnScreen) {
                            val inter = RectF()
                            if (inter.setIntersect(rectOnScreen, overlayRect)) {
                                val interArea = inter.width() * inter.height()
                                val ratio = interArea / rectArea
                                if (ratio >= COVERAGE_THRESHOLD) {
                                    Log.d(TAG, "[ViewBased] Filtered IME coverage activity=$activityName view=${rectEntry.viewClassName} id=${rectEntry.viewId} rect=$rectOnScreen overlay=$imeOverlayRectsOnScreen")
                                    return true
                                }
                            }
                        }
                    }
                    i++
                    continue
                }
                i++
                continue
            }

            val laterRectOnScreen = laterRoot.winFrame

            val laterRectF = RectF(laterRectOnScreen)
            val inter = RectF()
            // No intersection with the later root's frame means no coverage from that root.
            if (!inter.setIntersect(rectOnScreen, laterRectF)) {
                i++
                continue
            }
            val rectArea = rectOnScreen.width() * rectOnScreen.height()
            if (!(rectArea > 0f)) {
                i++
                continue
            }
            val interArea = inter.width() * inter.height()
            // Coverage is the share of the rect's area inside the later frame. A 100x100 rect with
            // a 99x100 overlap has ratio 0.99 and is dropped; a 97x100 overlap gives 0.97 and is
            // kept.
            val ratio = interArea / rectArea
            if (ratio >= COVERAGE_THRESHOLD) {
                Log.d(TAG, "[ViewBased] Filtered by later root activity=$activityName view=${rectEntry.viewClassName} id=${rectEntry.viewId} rect=$rectOnScreen laterWin=$laterRectOnScreen ratio=$ratio")
                return true
            }
            i++
        }

        return false
    }

    // IME/keyboard window detection via window type constants
    private fun isImeWindow(root: ViewRootData): Boolean {
        // Any failure to read the window type is treated as not an IME window.
        return try {
            val type = root.layoutParams.type
            // Type values: TYPE_INPUT_METHOD = 2011, TYPE_INPUT_METHOD_DIALOG = 2012
            type == WindowManager.LayoutParams.TYPE_INPUT_METHOD ||
                type == WindowManager.LayoutParams.TYPE_INPUT_METHOD_DIALOG
        }
        catch (_: Throwable) {
            false
        }
    }

    private fun isLaterRootOpaque(root: ViewRootData): Boolean {
        // Only a ColorDrawable background at full alpha counts as opaque; any other drawable, or
        // no background, does not.
        val bg = root.view.background ?: return false
        return if (bg is ColorDrawable) bg.alpha == 255 else false
    }

    /**
     * Counts snapshot rects whose view can still be found in the request's roots and logs when
     * none are found. It changes nothing and walks view trees on the main dispatcher.
     */
    private suspend fun validateOcclusionSnapshot(snapshot: OcclusionSnapshot, request: FrameCaptureRequest) {
        var valid = 0
        var dead = 0
        var activityMismatch = 0
        withContext(Dispatchers.Main) {
            val totalRects = snapshot.roots.sumOf { it.rects.size }
            for (rootSnapshot in snapshot.roots) {
                val root = rootSnapshot.rootData
                // Rects of roots other than the activity decor's are counted as mismatched and not
                // searched for.
                if (root.view.rootView !== request.activity.window.decorView.rootView) {
                    activityMismatch += rootSnapshot.rects.size

                    continue
                }

                // Shown/attached checks for the root (can be stale if view detached/invisible at latch time)
                if (!root.view.isShown) {
                    Log.d(TAG, "[ViewBased] Root not shown; rects may be stale activity=${request.activity.javaClass.simpleName} root=${root.view.javaClass.name}")
                }
                if (!root.view.isAttachedToWindow) {
                    Log.d(TAG, "[ViewBased] Root not attached; rects may be stale activity=${request.activity.javaClass.simpleName} root=${root.view.javaClass.name}")
                }

                for (rectSnapshot in rootSnapshot.rects) {
                    if (findViewById(rectSnapshot.viewId, request.viewRoots) != null) {
                        valid++
                    }
                    else {
                        dead++
                    }
                }
            }

            if (valid == 0) {
                Log.d(TAG, "[ViewBased] Occlusion created this frame but zero valid rects at processing activity=${request.activity.javaClass.simpleName} snapshotTotal=$totalRects valid=$valid dead=$dead activityMismatch=$activityMismatch")
            }
        }
    }

    /**
     * Scales a window rect to canvas pixels, with the base size chosen by capture method. It then
     * caps the rect to the canvas and widens a collapsed result to at least one pixel.
     */
    private fun mapRectForCanvas(
        windowRect: RectF,
        canvas: Canvas,
        root: ViewRootData?,
        request: FrameCaptureRequest,
        captureMethod: String,
    ): RectF {
        val canvasW = canvas.width.toFloat()
        val canvasH = canvas.height.toFloat()

        // Compute base window size depending on capture method
        var baseW: Float
        var baseH: Float

        // PixelCopy scales from the activity window size: a 1080x2340 window and a 540x1170 canvas
        // give 0.5, so (100,200,300,400) becomes (50,100,150,200).
        if (captureMethod == "PixelCopy") {
            val baseDimensions = getBaseWindowDimensions(request, canvasW, canvasH)
            baseW = baseDimensions.first
            baseH = baseDimensions.second
            // Handle orientation mismatch between window and canvas
            val baseIsLandscape = baseW > baseH
            val canvasIsLandscape = canvasW > canvasH
            // If window and canvas differ in orientation, such as 1080x2340 against 2340x1080, the
            // base becomes the canvas size and the scale is 1.
            if (baseIsLandscape != canvasIsLandscape) {
                // Fall back to canvas dimensions when orientation doesn't match
                baseW = canvasW
                baseH = canvasH
            }
        }
        else if (captureMethod == "LegacyDraw") {
            // For LegacyDraw, use the maximum dimensions of all roots as the base canvas space
            if (request.viewRoots.isNotEmpty()) {
                // LegacyDraw scales from the largest right edge and bottom edge found among all
                // root frames.
                var maxW = 0
                var maxH = 0
                for (vr in request.viewRoots) {
                    maxW = max(maxW, vr.winFrame.right)
                    maxH = max(maxH, vr.winFrame.bottom)
                }
                baseW = maxW.toFloat()
                baseH = maxH.toFloat()
            }
            else {
                baseW = canvasW
                baseH = canvasH
            }
        }
        else {
            // For other methods, use canvas dimensions
            baseW = canvasW
            baseH = canvasH
        }

        // A zero base gives a scale of 1 instead of a division by zero.
        val scaleX = if (baseW > 0) canvasW / baseW else 1f
        val scaleY = if (baseH > 0) canvasH / baseH else 1f

        val scaled: RectF
        if (captureMethod == "LegacyDraw") {
            // For LegacyDraw, add the root offset back to work in base-canvas coordinates
            val offsetX = root?.winFrame?.left?.toFloat() ?: 0f
            val offsetY = root?.winFrame?.top?.toFloat() ?: 0f
            val baseLeft = windowRect.left + offsetX
            val baseTop = windowRect.top + offsetY
            val baseRight = windowRect.right + offsetX
            val baseBottom = windowRect.bottom + offsetY

            scaled = RectF(
                baseLeft * scaleX,
                baseTop * scaleY,
                baseRight * scaleX,
                baseBottom * scaleY,
            )
        }
        else {
            // For other capture methods, use the provided coordinates directly
            scaled = RectF(
                windowRect.left * scaleX,
                windowRect.top * scaleY,
                windowRect.right * scaleX,
                windowRect.bottom * scaleY,
            )
        }

        // Clamp to canvas bounds
        var l = scaled.left
        var t = scaled.top
        var r = scaled.right
        var b = scaled.bottom
        // Only the upper bounds are capped at the canvas size, and right or bottom is pulled up to
        // left or top if it falls below.
        l = l.coerceAtMost(canvasW)
        t = t.coerceAtMost(canvasH)
        r = r.coerceAtMost(canvasW)
        b = b.coerceAtMost(canvasH)
        if (r < l) r = l
        if (b < t) b = t

        // If degenerate, fall back to size-based placement centered on the collapsed edge
        if (r == l || b == t) {
            // A collapsed side is rebuilt from the rect's scaled size, at least 1px and at most
            // the canvas size. A 200-wide rect at 0.5 scale that landed past the right edge gives
            // l = canvasW - 100 and r = canvasW; a zero-width input gives a 1px strip.
            val w = (windowRect.right - windowRect.left).coerceAtLeast(0f) * scaleX
            val h = (windowRect.bottom - windowRect.top).coerceAtLeast(0f) * scaleY
            val widthFinal = w.coerceAtLeast(1f).coerceAtMost(canvasW)
            val heightFinal = h.coerceAtLeast(1f).coerceAtMost(canvasH)

            if (r == l) {
                l = (l - widthFinal / 2f).coerceAtMost(canvasW - widthFinal)
                r = l + widthFinal
            }
            if (b == t) {
                t = (t - heightFinal / 2f).coerceAtMost(canvasH - heightFinal)
                b = t + heightFinal
            }
        }

        return RectF(l, t, r, b)
    }

    /** Map an activity-local or screen-space rect into the PixelCopy full-scene bitmap space */
    private fun mapScreenRectToPixelCopyCanvas(screenRect: RectF, canvas: Canvas, request: FrameCaptureRequest): RectF {
        // Rebases a screen rect on the activity window origin and scales it by canvas size over
        // window size. Without an activity root in the request, the rect is returned unchanged.
        val canvasW = canvas.width.toFloat()
        val canvasH = canvas.height.toFloat()

        // Find the activity root from the snapshot matching our decor
        val decor = request.activity.window.peekDecorView() ?: request.activity.window.decorView
        var root: ViewRootData? = null
        for (vr in request.viewRoots) {
            if (vr.view.rootView === decor.rootView) {
                root = vr

                break
            }
        }

        if (root == null) {
            return screenRect
        }

        // Screen-space rects are offset by the activity window origin
        val winLeft = root.winFrame.left.toFloat()
        val winTop = root.winFrame.top.toFloat()

        // Compute scale from the activity window size to the PixelCopy bitmap size
        val baseW = (root.winFrame.right - root.winFrame.left).toFloat()
        val baseH = (root.winFrame.bottom - root.winFrame.top).toFloat()
        val scaleX = if (baseW > 0f) canvasW / baseW else 1f
        val scaleY = if (baseH > 0f) canvasH / baseH else 1f

        // Convert incoming absolute screen rect -> activity-local -> canvas-space
        val left = (screenRect.left - winLeft) * scaleX
        val top = (screenRect.top - winTop) * scaleY
        val right = (screenRect.right - winLeft) * scaleX
        val bottom = (screenRect.bottom - winTop) * scaleY

        // Clamp to canvas bounds
        val cl = left.coerceAtMost(canvasW)
        // As in mapRectForCanvas, only the upper bounds are capped, but a collapsed result is
        // returned as it is, without widening.
        val ct = top.coerceAtMost(canvasH)
        val cr = right.coerceAtMost(canvasW)
        val cb = bottom.coerceAtMost(canvasH)
        val crFinal = if (cr < cl) cl else cr
        val cbFinal = if (cb < ct) ct else cb
        return RectF(cl, ct, crFinal, cbFinal)
    }

    /**
     * Scales an integer window rect by canvas size over root size, using fallbackScale for a
     * non-positive root dimension; root width 1080 and canvas width 540 give 0.5. The result is
     * capped to the canvas like the other mappers.
     */
    private fun mapWindowRectToCanvas(
        windowRect: Rect,
        canvas: Canvas,
        rootWidth: Int,
        rootHeight: Int,
        fallbackScale: Float,
    ): RectF {
        // Map window coordinates to the canvas, scaling from activity space to the downscaled canvas as needed
        val canvasW = canvas.width.toFloat()
        val canvasH = canvas.height.toFloat()
        val scaleX = if (rootWidth > 0) canvasW / rootWidth else fallbackScale
        val scaleY = if (rootHeight > 0) canvasH / rootHeight else fallbackScale
        val l = windowRect.left * scaleX
        val t = windowRect.top * scaleY
        val r = windowRect.right * scaleX
        val b = windowRect.bottom * scaleY
        // Clamp to canvas
        val cl = l.coerceAtMost(canvasW)
        val ct = t.coerceAtMost(canvasH)
        val cr = r.coerceAtMost(canvasW)
        val cb = b.coerceAtMost(canvasH)
        val crFinal = if (cr < cl) cl else cr
        val cbFinal = if (cb < ct) ct else cb
        return RectF(cl, ct, crFinal, cbFinal)
    }

    /** Apply all occlusion layers to the frame bitmap */
    suspend fun processOcclusions(
        frame: CapturedFrame,
        request: FrameCaptureRequest,
        latchedSnapshot: OcclusionSnapshot? = null,
    ): CapturedFrame = withContext(Dispatchers.Default) {
        // Work runs on the default dispatcher and draws into frame.bitmap in place. Canvas(Bitmap)
        // throws for an immutable bitmap, and that or any other exception returns the frame as
        // given, without the occlusionApplied flag.
        val startTime = System.currentTimeMillis()

        try {
            val canvas = Canvas(frame.bitmap)
            val activityName = firstNonBlank(
                request.activity.javaClass.simpleName,
                request.activity.javaClass.name,
            ) ?: ""

            // Transition latch masks are drawn first, before the secure-window fill.
            val transitionSnapshot = getTransitionOcclusionSnapshot()
            if (transitionSnapshot != null) {
                applyTransitionOcclusions(canvas, request, frame, transitionSnapshot)
            }

            // Window-level secure handling first to guarantee a fully black frame
            applySecureWindowOcclusion(canvas, request)

            // A full-screen rule replaces all per-element masking, and only the keyboard
            // placeholder is added on top. Without one, the element sources are drawn in order:
            // cross-platform, manual, registry, WebView, Compose.
            val fullScreenOcclusion = getFullScreenOcclusion(activityName)
            if (fullScreenOcclusion != null) {
                applyFullScreenOcclusion(canvas, frame.bitmap, fullScreenOcclusion, request.activity)
                applyKeyboardOverlayInsets(canvas, request, frame)
            } else {
                applyCrossPlatformOcclusions(canvas, request, frame)
                applyLegacyManualOcclusions(canvas, request, frame)

                // The snapshot is chosen the same way as for registry masking, latched first and
                // then the frame's own; it feeds validation logging and the WebView rects.
                val snapshot = latchedSnapshot ?: frame.occlusionSnapshot
                if (snapshot != null) {
                    validateOcclusionSnapshot(snapshot, request)
                }
                applyRegistryOcclusions(canvas, request, frame, latchedSnapshot, activityName)
                applyWebViewOcclusions(canvas, request, frame, snapshot)
                applyComposeOcclusions(canvas, request, frame)
            }

            val processingTime = System.currentTimeMillis() - startTime
            // The elapsed milliseconds of this pass are added to the frame's capture time.
            createProcessedFrame(frame, processingTime, occlusionApplied = true)
        }
        catch (e: Exception) {
            frame
        }
    }

    /**
     * Pre-computes visible occlusion rects for the view roots of the request using [SensitiveViewRegistry].
     * The result can be passed to [processOcclusions] as latchedSnapshot.
     */
    suspend fun prepareSnapshot(request: FrameCaptureRequest): OcclusionSnapshot {
        // Collects registry rects on the main dispatcher and records the display size in pixels
        // alongside them.
        val roots = collectRegistrySnapshots(request)
        val displayMetrics = request.activity.resources.displayMetrics
        return OcclusionSnapshot(
            roots = roots,
            screenWidth = displayMetrics.widthPixels.toFloat(),
            screenHeight = displayMetrics.heightPixels.toFloat(),
        )
    }

    /**
     * Blocking counterpart of prepareSnapshot that collects on the caller's thread.
     */
    fun prepareSnapshotSync(request: FrameCaptureRequest): OcclusionSnapshot {
        val roots = collectRegistrySnapshotsSync(request)
        val displayMetrics = request.activity.resources.displayMetrics
        return OcclusionSnapshot(
            roots = roots,
            screenWidth = displayMetrics.widthPixels.toFloat(),
            screenHeight = displayMetrics.heightPixels.toFloat(),
        )
    }

    /** Create a processed frame with timing information */
    private fun createProcessedFrame(
        frame: CapturedFrame,
        processingTime: Long,
        occlusionApplied: Boolean,
    ): CapturedFrame {
        // A new frame object with the same bitmap, snapshot and pool callback; only the metadata
        // copy changes, with the capture time and applied flag updated.
        return CapturedFrame(
            bitmap = frame.bitmap,
            timestamp = frame.timestamp,
            metadata = frame.metadata.copy(
                captureTimeMs = frame.metadata.captureTimeMs + processingTime,
                occlusionApplied = occlusionApplied,
            ),
            crossPlatformOcclusionRects = frame.crossPlatformOcclusionRects,
            occlusionSnapshot = frame.occlusionSnapshot,
            returnToPool = frame.returnToPool,
        )
    }

    companion object {
        private const val TAG = "UXCam_Occlusion"
        /**
         * Share of a rect's area that a later window or keyboard overlay must cover for the rect
         * to be dropped.
         */
        private const val COVERAGE_THRESHOLD = 0.98f
    }
}
