package com.soldetra.core.media.service

import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

/**
 * The app's audio playback service: one ExoPlayer behind one MediaSession, which controllers
 * (AudioPlayerManager) connect to. The running instance is kept in [instance] so a screen can pause
 * the session's player or take the session out of the service while it is hidden.
 */
@OptIn(UnstableApi::class)
class AudioPlaybackService : MediaSessionService() {

    var mediaSession: MediaSession? = null
        private set

    override fun onCreate() {
        super.onCreate()
        val player = ExoPlayer.Builder(this)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                    .build(),
                true,
            )
            .setHandleAudioBecomingNoisy(true)
            .build()
        mediaSession = MediaSession.Builder(this, player).build()
        instance = this
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    override fun onDestroy() {
        mediaSession?.run {
            player.release()
            release()
        }
        mediaSession = null
        if (instance === this) instance = null
        super.onDestroy()
    }

    companion object {
        /** The service while it is created, else null. */
        @Volatile
        var instance: AudioPlaybackService? = null
            private set
    }
}
