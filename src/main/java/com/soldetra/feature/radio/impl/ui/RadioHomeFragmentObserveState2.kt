/*
 * Turns one-shot RadioHomeEntryMarker events into fragment actions: a toast, a jump to the top of
 * the audio list, an automatic pull-to-refresh, or the fragment's time-limit handler.
 */
package com.soldetra.feature.radio.impl.ui

import android.widget.Toast
import com.soldetra.feature.radio.impl.ui.ScrollToTopEvent
import com.soldetra.feature.radio.impl.ui.RefreshEvent
import com.soldetra.feature.radio.impl.ui.RadioPauseRequest
import com.soldetra.feature.radio.impl.ui.ShowToast
import com.soldetra.feature.radio.impl.ui.RadioHomeEntryMarker

internal class RadioHomeFragmentObserveState2(
    private val owner: RadioHomeFragment
) {
    suspend operator fun invoke(event: RadioHomeEntryMarker) {
        when (event) {
            is ShowToast -> owner.context?.let {
                Toast.makeText(it, event.message, Toast.LENGTH_SHORT).show()
            }
            is ScrollToTopEvent -> {
                // The flag is set on the fragment alongside the immediate jump to position 0.
                owner.pendingScrollToTop = true
                owner.binding.rvFmAudio.scrollToPosition(0)
            }
            // 接收事件后直接触发下拉刷新
            is RefreshEvent -> owner.binding.refreshLayout.autoRefresh()
            is RadioPauseRequest -> RadioHomeFragment.onTimeLimitReached(owner)
        }
    }
}
