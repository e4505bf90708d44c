/*
 * Maps PlaybackState to a single playing flag and pushes it to three places: the audio adapter's
 * row state, the player bar button image, and the alpha video view's player.
 */
package com.soldetra.feature.radio.impl.ui

import com.soldetra.core.media.model.PlaybackState

internal class RadioHomeFragmentObserveState5(
    private val owner: RadioHomeFragment
) {
    suspend operator fun invoke(state: PlaybackState) {
        // Only Playing counts as playing; every other state is treated as paused.
        val isPlaying = state is PlaybackState.Playing
        if (owner.audioAdapter.isPlaying != isPlaying) {
            owner.audioAdapter.isPlaying = isPlaying
            // This uses the same "selection" payload as the item observer, and only fires when the
            // flag flips.
            owner.audioAdapter.notifyItemRangeChanged(0, owner.audioAdapter.itemCount, "selection")
        }

        // 同步播放器条按钮图标（播放/暂停）
        owner.binding.playerBar.binding.playPauseBtn.setImageResource(
            if (isPlaying) 2131232709 else 2131232710
        )
        // 播放时开始播放视频，暂停时暂停视频
        with(owner) {
            // ready is toggled even when player is null, in which case play and pause are skipped.
            if (isPlaying) {
                binding.alphaVideoView.ready = true
                binding.alphaVideoView.player?.play()
            } else {
                binding.alphaVideoView.ready = false
                binding.alphaVideoView.player?.pause()
            }
        }
    }
}
