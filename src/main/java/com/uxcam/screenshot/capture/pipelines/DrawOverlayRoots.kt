/*
 * Draws the classified overlay roots onto the shared canvas in list order and composites any
 * SurfaceViews inside them. For each root it checks that the root can be drawn and builds surface
 * plans unless the root is in the skip set. It captures those surfaces on Dispatchers.Default,
 * draws the root view, then composites the captured bitmaps over it. The time check repeats
 * between the costly steps, and drawnOverlayCount, shared with the caller, counts only finished
 * roots.
 */
package com.uxcam.screenshot.capture.pipelines

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.SurfaceView
import android.view.View
import com.uxcam.screenshot.capture.pipelines.PixelCopyCapturePipeline.CapturedSurface
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PixelCopyCapturePipeline.drawOverlayRoots(
    overlayRoots: List<PixelCopyCapturePipeline.ClassifiedViewRoot>,
    skipOverlaySurfaceCompositionForRoots: Set<View>,
    findOverlaySurfaceViews: (View) -> List<SurfaceView>,
    collectOverlayPatchRects: (View, SurfaceView) -> List<Rect>,
    canvas: Canvas,
    baseWindowBounds: PixelCopyCapturePipeline.BaseWindowBounds,
    scaleX: Float,
    scaleY: Float,
    destinationBitmap: Bitmap,
    drawnOverlayCount: Ref.IntRef,
    overlayTimer: Long,
) {
    for (classifiedRoot in overlayRoots) {
        // This check runs before each root, so once it reports true no remaining overlay is drawn.
        if (isOverlayTimeBudgetExceeded(overlayTimer, overlayRoots)) break

        var capturedSurfaces: List<CapturedSurface> = emptyList()
        try {
            val viewRootData = classifiedRoot.viewRootData
            if (!canDrawOverlayRoot(viewRootData)) continue

            val overlaySurfacePlans =
                if (skipOverlaySurfaceCompositionForRoots.contains(viewRootData.view)) {
                    emptyList()
                } else {
                    if (isOverlayTimeBudgetExceeded(overlayTimer, overlayRoots)) break
                    buildSurfaceViewRenderPlans(listOf(classifiedRoot), findOverlaySurfaceViews, collectOverlayPatchRects)
                }
            if (overlaySurfacePlans.isNotEmpty()) {
                if (isOverlayTimeBudgetExceeded(overlayTimer, overlayRoots)) break

                // Surface capture runs on Dispatchers.Default, and the loop then resumes on the
                // caller's context before drawing to the canvas.
                capturedSurfaces = withContext(Dispatchers.Default) {
                    captureSurfaceViews(overlaySurfacePlans)
                }

                // If time ran out during capture, the bitmaps are released before leaving, since
                // nothing will composite them.
                if (isOverlayTimeBudgetExceeded(overlayTimer, overlayRoots)) {
                    recycleCapturedSurfaceBitmaps(capturedSurfaces)
                    break
                }
            }

            // The root view is drawn first so the captured surfaces end up on top of it.
            drawOverlayRootView(
                canvas = canvas,
                viewRootData = viewRootData,
                baseWindowBounds = baseWindowBounds,
                scaleX = scaleX,
                scaleY = scaleY,
            )
            if (capturedSurfaces.isNotEmpty()) {
                compositeCapturedSurfaces(
                    capturedSurfaces = capturedSurfaces,
                    destinationBitmap = destinationBitmap,
                    canvas = canvas,
                    baseWidth = baseWindowBounds.width,
                    baseHeight = baseWindowBounds.height,
                    rootLeft = baseWindowBounds.left,
                    rootTop = baseWindowBounds.top,
                )

                // The count is raised here because the break skips the increment below, and this
                // root is already fully drawn.
                if (isOverlayTimeBudgetExceeded(overlayTimer, overlayRoots)) {
                    drawnOverlayCount.element++
                    break
                }
            }
            drawnOverlayCount.element++
        } catch (e: CancellationException) {
            recycleCapturedSurfaceBitmaps(capturedSurfaces)
            throw e
        } catch (e: Exception) {
            // Release whatever was captured for this overlay and move on to the next one
            recycleCapturedSurfaceBitmaps(capturedSurfaces)
        }
    }
}
