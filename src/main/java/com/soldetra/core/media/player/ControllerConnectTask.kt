package com.soldetra.core.media.player

import androidx.media3.session.MediaController
import com.google.common.util.concurrent.ListenableFuture
import timber.log.Timber

/**
 * Runs when the MediaController future completes: hands the connected controller to the manager.
 * A failed or cancelled connection only clears the manager's future, so the next screen can
 * connect again.
 */
class ControllerConnectTask(
    private val manager: AudioPlayerManager,
    private val future: ListenableFuture<MediaController>,
) : Runnable {
    override fun run() {
        // A future already replaced or released by the screen is ignored.
        if (manager.controllerFuture !== future) return
        val controller = try {
            future.get()
        } catch (e: Exception) {
            Timber.w(e, "MediaController connection failed")
            manager.controllerFuture = null
            return
        }
        manager.onControllerConnected(controller)
    }
}
