/*
 * Bridges a PixelCopy completion callback into a coroutine suspended on a Boolean result.
 */
package com.uxcam.screenshot.capture.pipelines

import android.view.PixelCopy
import kotlinx.coroutines.CancellableContinuation

internal class CaptureSuccessListener(
    private val cont: CancellableContinuation<Boolean>,
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(result: Int) {
        // Every result code other than SUCCESS resumes with false instead of an exception.
        cont.resumeWith(Result.success(result == PixelCopy.SUCCESS))
    }
}
