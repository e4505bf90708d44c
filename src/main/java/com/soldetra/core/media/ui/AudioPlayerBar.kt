/*
 * A playback bar layout that drives an AudioPlayerManager's controller from a play/pause button, a
 * next button and a seek bar. Two optional listeners returning Boolean let callers take over the
 * default handling. A play/pause tap first asks playPauseClickListener. On an idle or ended
 * controller it then asks playAttemptListener before preparing, and finally toggles playback. Seek
 * bar events go to a PlayerSeekListener that holds this bar.
 */
package com.soldetra.core.media.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.Player
import com.soldetra.core.media.R
import com.soldetra.core.media.databinding.ViewAudioPlayerBarBinding
import com.soldetra.core.media.player.AudioPlayerManager
import app.media.render.PlayerSeekListener
import java.util.Locale

/**
 * 音频播放进度条控件
 */
class AudioPlayerBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    internal var player: AudioPlayerManager? = null

    var scrubbing = false

    internal val binding: ViewAudioPlayerBarBinding

    /**
     * Returning true consumes the tap, and handlePlayPause then does nothing further.
     */
    private var playPauseClickListener: (() -> Boolean)? = null

    /** 播放请求拦截监听，返回 true 消费该事件 */
    private var playAttemptListener: (() -> Boolean)? = null

    init {
        // The layout is inflated without attaching, then added, so its root becomes the single
        // child of this ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_audio_player_bar, this, false)
        addView(view)
        binding = ViewAudioPlayerBarBinding.bind(view)
        binding.playPauseBtn.setOnClickListener { handlePlayPause() }
        // The next button only calls playAttemptListener. Its result is discarded, and nothing
        // happens with no listener.
        binding.nextButton.setOnClickListener { playAttemptListener?.invoke() == true }
        binding.seekBar.setOnSeekBarChangeListener(PlayerSeekListener(this))
    }

    fun setOnPlayAttemptListener(listener: (() -> Boolean)?) {
        playAttemptListener = listener
    }

    fun setOnPlayPauseClickListener(listener: (() -> Boolean)?) {
        playPauseClickListener = listener
    }

    private fun handlePlayPause() {
        if (playPauseClickListener?.invoke() == true) return
        player?.controller?.apply {
            // Only idle or ended players need prepare(). A listener returning true stops the start
            // here.
            if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                if (playAttemptListener?.invoke() == true) return
                prepare()
            }
            // Toggles the state: playing leads to a pause, anything else to a start.
            playWhenReady = !isPlaying
        }
    }

    companion object {
        const val INITIAL_POSITION = 0

        /** 将毫秒转换为 m:ss 格式 */
        @JvmStatic
        fun formatTime(positionMs: Long): String {
            // For example, 125999 ms gives 125 s, which is 2 min and 5 s, printed as "2:05".
            // Negative input clamps to "0:00". Locale.US keeps ASCII digits.
            val totalSeconds = (positionMs / 1000).coerceAtLeast(0L)
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            return String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }
}
