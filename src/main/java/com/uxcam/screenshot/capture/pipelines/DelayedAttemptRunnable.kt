/*
 * Runnable that runs the capture attempt held in the shared reference, throwing if none was set
 * yet.
 */
package com.uxcam.screenshot.capture.pipelines

import kotlin.jvm.internal.Ref

internal class DelayedAttemptRunnable(
    private val attemptCapture: Ref.ObjectRef<(() -> Unit)?>,
) : Runnable {

    override fun run() {
        (attemptCapture.element
            ?: throw UninitializedPropertyAccessException("lateinit property attemptCapture has not been initialized"))
            .invoke()
    }
}
