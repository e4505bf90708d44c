/*
 * Logs an AI text detection failure with its message, then resumes the suspended caller with the
 * same error so its await throws.
 */
package com.uxcam.screenshot.capture

import kotlinx.coroutines.CancellableContinuation

internal class AiTextOcclusionErrorHandler(
    private val processor: OcclusionProcessor,
    private val continuation: CancellableContinuation<Unit>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        processor.telemetry.recordOcclusionType("ai_text", "failed: ${error.message}")
        continuation.resumeWith(Result.failure(error))
    }
}
