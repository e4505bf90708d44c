/*
 * Wraps a FrameCaptureOrchestrator so that a caller passes an activity and its view roots and gets
 * back a bitmap, a capture-method label and a return-to-pool callback as a Triple. Both entry
 * points go through captureInternal. It resolves the target size, flags Compose popups by class
 * name and adds optional occlusion preferences and a snapshot provider. It then builds a
 * FrameCaptureRequest and folds the orchestrator's Result into the Triple. Async captures run in a
 * scope owned by the adapter, and release cancels that scope along with any capture still running
 * in it.
 */
package com.uxcam.screenshot.capture

import android.app.Activity
import android.graphics.Bitmap
import android.view.View

import com.uxcam.screenaction.models.ViewRootData

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Adapter that provides a simple interface for capturing frames.
 */
class FrameCaptureAdapter(
    private val orchestrator: FrameCaptureOrchestrator,
    private val preferenceProvider: OcclusionPreferenceProvider? = null,
    private val snapshotProviderFactory: SnapshotProviderFactory? = null,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later async captures can
     * still launch until release cancels it.
     */
    private val captureScope = CoroutineScope(dispatcher + SupervisorJob())
    
    /**
     * Captures a frame.
     * 
     * @return Triple of (bitmap, captureMethod, returnToPool callback)
     */
    @JvmOverloads
    suspend fun captureFrame(
        activity: Activity,
        viewRoots: List<ViewRootData>,
        width: Int = 0,
        height: Int = 0,
        screenTagName: String? = null,
        occlusionScreenName: String? = null,
        previousScreenName: String? = null,
        screenContextId: Long? = null,
        isScreenContextStable: Boolean = true
    ): Triple<Bitmap?, String?, ((Bitmap) -> Unit)?> {
        // Runs in the caller's coroutine context; unlike captureFrameAsync it does not switch to
        // the adapter's dispatcher.
        return captureInternal(
            activity, viewRoots, width, height, screenTagName, occlusionScreenName,
            previousScreenName, screenContextId, isScreenContextStable
        )
    }
    
    /**
     * Captures a frame in the background and delivers the result to the callback on the main thread.
     */
    @JvmOverloads
    fun captureFrameAsync(
        activity: Activity,
        viewRoots: List<ViewRootData>,
        width: Int = 0,
        height: Int = 0,
        screenTagName: String? = null,
        occlusionScreenName: String? = null,
        previousScreenName: String? = null,
        screenContextId: Long? = null,
        isScreenContextStable: Boolean = true,
        callback: (Bitmap?, String?, ((Bitmap) -> Unit)?) -> Unit
    ) {
        // Launched on the adapter's dispatcher, IO by default, so the capture stays off the
        // calling thread. captureInternal throws only on cancellation, so an uncancelled capture
        // always reaches the callback.
        captureScope.launch {
            val result = captureInternal(
                activity, viewRoots, width, height, screenTagName, occlusionScreenName,
                previousScreenName, screenContextId, isScreenContextStable
            )
            // The callback runs on the main thread with the Triple spread into three arguments;
            // after a failed capture all three are null.
            withContext(Dispatchers.Main) {
                callback(result.first, result.second, result.third)
            }
        }
    }
    
    private fun calculateActualDimensions(activity: Activity, requestedWidth: Int, requestedHeight: Int): Pair<Int, Int> {
        // An explicit size is used only when both sides are positive. For example, 720x0 falls
        // through to the decor view size, and a decor view not yet laid out (0x0) falls through to
        // the display metrics.
        return if (requestedWidth > 0 && requestedHeight > 0) {
            Pair(requestedWidth, requestedHeight)
        } else {
            // Any exception while reading the window or resources gives the fixed default size
            // instead.
            try {
                val rootView = activity.window.decorView
                if (rootView.width > 0 && rootView.height > 0) {
                    Pair(rootView.width, rootView.height)
                } else {
                    // Last resort: use display metrics
                    val displayMetrics = activity.resources.displayMetrics
                    Pair(displayMetrics.widthPixels, displayMetrics.heightPixels)
                }
            } catch (e: Exception) {
                // Fall back to a default size
                Pair(1080, 1920)
            }
        }
    }
    
    private suspend fun captureInternal(
        activity: Activity,
        viewRoots: List<ViewRootData>,
        width: Int = 0,
        height: Int = 0,
        screenTagName: String? = null,
        occlusionScreenName: String? = null,
        previousScreenName: String? = null,
        screenContextId: Long? = null,
        isScreenContextStable: Boolean = true
    ): Triple<Bitmap?, String?, ((Bitmap) -> Unit)?> {
        // Any exception other than cancellation, like a failed result, becomes an all-null Triple, so callers cannot tell
        // why a capture failed.
        return try {
            val (targetWidth, targetHeight) = calculateActualDimensions(activity, width, height)
            
            // Every request asks for ARGB_8888. Preferences become a default OcclusionPreferences
            // when there is no provider or it returns null, and the snapshot provider is null when
            // no factory was given.
            val request = FrameCaptureRequest(
                activity = activity,
                viewRoots = viewRoots,
                currentTimestamp = 1.0f,
                isComposePopupOpened = detectComposePopups(viewRoots),
                resourceRequirements = ResourceRequirements(
                    width = targetWidth,
                    height = targetHeight,
                    config = Bitmap.Config.ARGB_8888
                ),
                occlusionPreferences = preferenceProvider?.getPreferences(activity, screenTagName) ?: OcclusionPreferences(),
                screenTagName = screenTagName,
                occlusionScreenName = occlusionScreenName,
                previousScreenName = previousScreenName,
                occlusionSnapshotProvider = snapshotProviderFactory?.create(true),
                screenContextId = screenContextId,
                isScreenContextStable = isScreenContextStable
            )
            
            // A success maps to (bitmap, captureMethod, returnToPool), and the failure's exception
            // is discarded.
            orchestrator.captureFrame(request).fold(
                onSuccess = { frame ->
                    Triple(
                        frame.bitmap,
                        frame.metadata.captureMethod,
                        frame.returnToPool
                    )
                },
                onFailure = {
                    // Return nulls on failure
                    Triple(null, null, null)
                }
            )
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled caller or a released scope actually stops instead of
            // being turned into a null result by the general catch below.
            throw e
        } catch (e: Exception) {
            Triple(null, null, null)
        }
    }
    
    /**
     * True if any root's view class matches; an empty list gives false.
     */
    private fun detectComposePopups(viewRoots: List<ViewRootData>): Boolean {
        return viewRoots.any { viewRootData ->
            isComposePopup(viewRootData.view)
        }
    }
    
    private fun isComposePopup(view: View): Boolean {
        try {
            val viewClass = view.javaClass.name
            // Case-insensitive substring test on the fully qualified class name:
            // a.compose.b.PopupLayout contains both words and matches, while a.compose.b.Dialog
            // does not.
            return viewClass.contains("compose", ignoreCase = true) && 
                   viewClass.contains("popup", ignoreCase = true)
        } catch (e: Exception) {
            return false
        }
    }
    
    /**
     * Cleanup resources when no longer needed.
     */
    fun release() {
        // An async capture cancelled before its main-thread switch never invokes its callback.
        captureScope.cancel()
    }
}
