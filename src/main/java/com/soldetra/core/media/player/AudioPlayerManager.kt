/*
 * Mirrors the controller into four StateFlows. playerListener and applyQueue call syncFrom, which
 * rereads the current item, playback state, repeat mode and progress from the player, while a 500
 * ms loop refreshes only progress. Commands go to the controller once connected. Before that,
 * setQueue, play and pause adjust the pending queue, start index and play flag, which
 * onControllerConnected applies. Repeat mode is kept locally and pushed to the player on
 * connection, so a mode chosen earlier carries over.
 */
package com.soldetra.core.media.player

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import com.google.common.util.concurrent.ListenableFuture
import com.soldetra.core.media.model.AudioItem
import com.soldetra.core.media.model.PlaybackState
import com.soldetra.core.media.model.ProgressState
import com.soldetra.core.media.model.RepeatMode
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Holds the app's connection to AudioPlaybackService: the MediaController (connected by the screen
 * through [controllerFuture] and ControllerConnectTask) and flows of what it plays. A queue set
 * before the controller is connected is kept and handed to it on connection.
 */
@Singleton
class AudioPlayerManager @Inject constructor(
    @ApplicationContext val context: Context,
) {
    /**
     * Set by the screen; ControllerConnectTask acts only if this still holds the future it was
     * given.
     */
    var controllerFuture: ListenableFuture<MediaController>? = null
    var controller: MediaController? = null
    var progressJob: Job? = null

    /**
     * SupervisorJob keeps one failed child from cancelling the scope; Main.immediate runs polling
     * on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val _playbackState = MutableStateFlow<PlaybackState>(PlaybackState.Idle)
    val playbackState: StateFlow<PlaybackState> = _playbackState.asStateFlow()

    private val _currentItem = MutableStateFlow<AudioItem?>(null)
    val currentItem: StateFlow<AudioItem?> = _currentItem.asStateFlow()

    private val _progress = MutableStateFlow(ProgressState())
    val progress: StateFlow<ProgressState> = _progress.asStateFlow()

    private val _repeatMode = MutableStateFlow(RepeatMode.ALL)
    val repeatMode: StateFlow<RepeatMode> = _repeatMode.asStateFlow()

    /**
     * A non-null pendingQueue means a queue waits for the connection.
     */
    private var pendingQueue: List<MediaItem>? = null
    private var pendingIndex = 0
    private var pendingPlay = false

    val playerListener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            syncFrom(player)
        }

        override fun onPlayerError(error: PlaybackException) {
            // Falls back to the error code's name when the exception has no message.
            _playbackState.value = PlaybackState.Error(error.message ?: error.errorCodeName)
        }
    }

    /** Called by ControllerConnectTask once the controller is connected. */
    fun onControllerConnected(connected: MediaController) {
        controller = connected
        connected.addListener(playerListener)
        // Pushed before syncFrom, which reads the mode back from the player; otherwise the
        // player's own mode would replace the chosen one.
        connected.repeatMode = _repeatMode.value.playerMode
        pendingQueue?.let { items ->
            pendingQueue = null
            applyQueue(connected, items, pendingIndex, pendingPlay)
        }
        syncFrom(connected)
        // Cancels any earlier loop, so reconnecting never leaves two pollers.
        startProgressUpdates()
    }

    /**
     * Replaces what the player plays with [items], starting at [startIndex]; [play] starts playback.
     * Without a connected controller the queue waits for the connection, and currentItem already
     * shows the item it will start with.
     */
    fun setQueue(items: List<AudioItem>, startIndex: Int = 0, play: Boolean = false) {
        // An empty list changes nothing, neither the player nor a pending queue.
        if (items.isEmpty()) return
        // With 3 items, a start index of 5 becomes 2 and -1 becomes 0.
        val index = startIndex.coerceIn(0, items.size - 1)
        val mediaItems = items.map { it.toMediaItem() }
        val c = controller
        if (c == null) {
            pendingQueue = mediaItems
            pendingIndex = index
            pendingPlay = play
            // After connection, syncFrom keeps this item only while the player reports no current
            // item.
            _currentItem.value = items[index]
        } else {
            applyQueue(c, mediaItems, index, play)
        }
    }

    fun play() {
        val c = controller
        if (c == null) {
            // Before connection, play only marks a waiting queue for playback; with none waiting
            // the flag stays false.
            pendingPlay = pendingQueue != null
            return
        }
        // A player in the idle state does not play until prepared.
        if (c.playbackState == Player.STATE_IDLE || c.playbackState == Player.STATE_ENDED) c.prepare()
        c.play()
    }

    fun pause() {
        // A queue still waiting for connection will then start paused.
        pendingPlay = false
        controller?.pause()
    }

    fun toggleRepeatMode() {
        val next = _repeatMode.value.next()
        _repeatMode.value = next
        // The local mode changes even without a controller and is applied on connection.
        controller?.repeatMode = next.playerMode
    }

    private fun applyQueue(c: MediaController, items: List<MediaItem>, index: Int, play: Boolean) {
        // Starts at the given index, at position 0.
        c.setMediaItems(items, index, 0L)
        c.prepare()
        // playWhenReady starts playback once the player is ready; false leaves it paused at the
        // start.
        c.playWhenReady = play
        syncFrom(c)
    }

    private fun syncFrom(player: Player) {
        _currentItem.value = player.currentMediaItem?.let { AudioItem.fromMediaItem(it) } ?: _currentItem.value
        // Order matters: an error wins, then playing. Buffering counts only while the player wants
        // to play, so buffering while paused shows Paused. Idle or ended shows Idle, and any other
        // case, such as ready but not playing, shows Paused.
        _playbackState.value = when {
            player.playerError != null -> PlaybackState.Error(player.playerError?.message.orEmpty())
            player.isPlaying -> PlaybackState.Playing
            player.playbackState == Player.STATE_BUFFERING && player.playWhenReady -> PlaybackState.Buffering
            player.playbackState == Player.STATE_IDLE || player.playbackState == Player.STATE_ENDED -> PlaybackState.Idle
            else -> PlaybackState.Paused
        }
        _repeatMode.value = RepeatMode.fromPlayerMode(player.repeatMode)
        updateProgress(player)
    }

    private fun updateProgress(player: Player) {
        // Negative positions become 0, and an unknown or zero duration is reported as 0.
        _progress.value = ProgressState(
            positionMs = player.currentPosition.coerceAtLeast(0L),
            durationMs = player.duration.takeIf { it > 0 } ?: 0L,
            bufferedMs = player.bufferedPosition.coerceAtLeast(0L),
        )
    }

    /** Polls the position twice a second while a controller is connected. */
    private fun startProgressUpdates() {
        progressJob?.cancel()
        progressJob = scope.launch {
            while (isActive) {
                // While no controller is set, the loop keeps running but changes nothing.
                controller?.let { updateProgress(it) }
                delay(500L)
            }
        }
    }
}
