/*
 * Reflects the current audio item in the list highlight, the player bar title and the subtitle
 * area. A null item leaves everything unchanged.
 */
package com.soldetra.feature.radio.impl.ui

import androidx.core.view.isVisible
import com.soldetra.core.media.model.AudioItem

internal class RadioHomeFragmentObserveState4(
    private val owner: RadioHomeFragment
) {
    suspend operator fun invoke(item: AudioItem?) {
        item?.let {
            with(owner) {
                if (audioAdapter.selectedId != it.id) {
                    audioAdapter.selectedId = it.id
                    // Every row is notified with the "selection" payload, but only when the id
                    // actually changes, so repeated emissions of the same item cost nothing.
                    audioAdapter.notifyItemRangeChanged(0, audioAdapter.itemCount, "selection")
                }
                val title = it.title
                // A null title hides the title view.
                binding.playerBar.binding.tvTitle.isVisible = title != null
                binding.playerBar.binding.tvTitle.text = title
                // 字幕显示逻辑
                val hasSubtitles = it.subtitles.isNotEmpty()
                binding.svFmLyric.isVisible = hasSubtitles
                binding.llLyricEmpty.isVisible = !hasSubtitles
                // Without subtitles the old text stays in the hidden view.
                if (hasSubtitles) {
                    // 显示字幕文本
                    binding.tvFmLyric.text = it.subtitles
                }
            }
        }
    }
}
