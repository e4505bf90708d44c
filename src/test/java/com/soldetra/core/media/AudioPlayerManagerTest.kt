/*
 * Connects AudioPlayerManager to the Media3 session of AudioPlaybackService within one Robolectric
 * process. The service is created with setupService, and its onBind binder is registered with the
 * shadow application, so a MediaController built for the service's ComponentName binds to that
 * same instance. The queue is set on the manager before any controller exists. Once
 * ControllerConnectTask runs on the built future, the controller holds that queue and start index,
 * and pausing through the manager reaches the session's player.
 */
package com.soldetra.core.media

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.MoreExecutors
import com.soldetra.core.media.model.AudioItem
import com.soldetra.core.media.player.AudioPlayerManager
import com.soldetra.core.media.player.ControllerConnectTask
import com.soldetra.core.media.service.AudioPlaybackService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** R1's playback: the radio's queue reaches the Media3 session of AudioPlaybackService through the manager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioPlayerManagerTest {

    @Test
    fun queueSetBeforeConnectingPlaysFromTheTappedItemOnceConnected() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(AudioPlaybackService::class.java)
        // The service exposes itself through a static instance, which must be the one Robolectric
        // created.
        assertTrue(AudioPlaybackService.instance === service)
        val binder = service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE))
        // Without this mapping Robolectric's bindService has no binder to hand back, and the
        // controller future would not connect.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioPlaybackService::class.java), binder)

        val manager = AudioPlayerManager(app)
        val items = listOf(
            AudioItem(101, "Little Bear's Morning", "All ages", "http://127.0.0.1:1/a.wav", subtitles = "Good morning"),
            AudioItem(102, "The Alphabet Song", "All ages", "http://127.0.0.1:1/b.wav"),
        )
        // The screen taps the second row before the controller exists (as on a fresh start).
        manager.setQueue(items, 1, play = true)
        // Index 1 selects the second item, so currentItem already shows id 102 with no controller.
        assertEquals(102L, manager.currentItem.value?.id)

        // What RadioHomeFragment does on view creation.
        val future = MediaController.Builder(app, SessionToken(app, ComponentName(app, AudioPlaybackService::class.java))).buildAsync()
        manager.controllerFuture = future
        // directExecutor runs the task on whichever thread completes the future, here the main
        // looper as it is idled below.
        future.addListener(ControllerConnectTask(manager, future), MoreExecutors.directExecutor())
        // Idled repeatedly, as each step of the connection posts further work to the main looper.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle() }

        assertNotNull(manager.controller)
        val controller = manager.controller!!
        assertEquals(2, controller.mediaItemCount)
        // Index 1 and playWhenReady carry over from setQueue(items, 1, play = true).
        assertEquals(1, controller.currentMediaItemIndex)
        assertTrue(controller.playWhenReady)
        assertEquals("The Alphabet Song", manager.currentItem.value?.title)
        // The session's own player got the queue too: the service plays it.
        assertEquals(2, service.mediaSession!!.player.mediaItemCount)

        manager.pause()
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(service.mediaSession!!.player.playWhenReady)
        // The job is cancelled and the future released, so neither outlives the test.
        manager.progressJob?.cancel()
        MediaController.releaseFuture(future)
    }
}
