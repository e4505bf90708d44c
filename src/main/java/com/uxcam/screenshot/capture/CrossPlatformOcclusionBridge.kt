/*
 * Runs a capture and, when the delegate exposes a listener, asks that listener for occlusion
 * rectangles right after it, returning both as a pair. The capture and the request run together
 * under one shared mutex, so callers go one at a time. The request runs on the main dispatcher and
 * is time-limited; a timeout or a failure yields an empty list.
 */
package com.uxcam.screenshot.capture

import android.graphics.Rect
import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate
import com.uxcam.screenshot.screenshotTaker.OcclusionReadyCallback
import com.uxcam.screenshot.screenshotTaker.OcclusionRectRequestListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs a capture and, when a cross-platform delegate with a listener is present,
 * collects occlusion rectangles from it on the main dispatcher after the capture.
 * Waits at most [timeoutMs] for the rectangles and falls back to an empty list.
 */
internal class CrossPlatformOcclusionBridge(
    private val delegateProvider: () -> CrossPlatformDelegate?,
    private val timeoutMs: Long = 750L,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate
) {
    /**
     * Makes each capture-plus-request sequence exclusive, so callbacks from concurrent callers
     * cannot interleave.
     */
    private val mutex = Mutex()

    suspend fun <T> prepareAndCapture(captureCallback: suspend () -> T): Pair<T, List<Rect>> {
        val delegate = delegateProvider()
        val listener = delegate?.listener
        // Without both a delegate and a listener, the capture runs outside the lock and no
        // rectangles are requested.
        if (delegate == null || listener == null) {
            return captureCallback() to emptyList()
        }

        mutex.withLock {
            val result = captureCallback()
            val rects = withContext(mainDispatcher) {
                // A timeout gives null, which becomes an empty list; with the default 750 ms, a
                // callback that never fires yields emptyList().
                withTimeoutOrNull(timeoutMs) {
                    suspendCancellableCoroutine<List<Rect>> { continuation: CancellableContinuation<List<Rect>> ->
                        runCatching {
                            listener.requestOcclusionRects(object : OcclusionReadyCallback {
                                override fun onRectsReady(rects: List<Rect>) {
                                    // Stops a late callback, for example one after the timeout,
                                    // from resuming a continuation that is already cancelled or
                                    // resumed.
                                    if (continuation.isActive) {
                                        continuation.resume(rects)
                                    }
                                }
                            })
                        }.onFailure {
                            // A listener that throws resolves to no rectangles instead of passing
                            // the exception on.
                            if (continuation.isActive) {
                                continuation.resume(emptyList())
                            }
                        }
                    }
                } ?: emptyList()
            }

            return result to rects
        }
    }
}
