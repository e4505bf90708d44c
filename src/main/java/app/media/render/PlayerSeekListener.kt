package app.media.render

import android.widget.SeekBar
import com.soldetra.core.media.ui.AudioPlayerBar

/**
 * The player bar's seek bar: while the user drags, [AudioPlayerBar.scrubbing] keeps progress
 * updates off the bar; on release the player seeks to the chosen fraction of the duration.
 */
class PlayerSeekListener(private val bar: AudioPlayerBar) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        bar.scrubbing = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        bar.scrubbing = false
        val controller = bar.player?.controller ?: return
        val duration = controller.duration
        // Example: progress 250 of max 1000 on a 120 s track seeks to 30 s.
        if (duration > 0 && seekBar.max > 0) {
            controller.seekTo(duration * seekBar.progress / seekBar.max)
        }
    }
}
