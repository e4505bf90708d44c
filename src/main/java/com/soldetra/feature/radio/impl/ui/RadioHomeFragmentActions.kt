package com.soldetra.feature.radio.impl.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.soldetra.core.analytics.ext.trackRadioTypeClick
import com.soldetra.core.communication.event.PurchaseSuccessEvent
import com.soldetra.core.media.model.ProgressState
import com.soldetra.core.media.model.RepeatMode
import com.soldetra.feature.radio.impl.R
import com.soldetra.feature.radio.impl.data.model.RadioTypeItem
import timber.log.Timber

/** A tap on a type tab selects that type, as the type menu does. */
internal fun typeAdapterClick(fragment: RadioHomeFragment): (RadioTypeItem) -> Unit = { type ->
    fragment.viewModel.analyticsTracker.trackRadioTypeClick(type.id)
    fragment.viewModel.onTypeSelected(type)
}

/** A tap on the subtitles brings the player panel back when scrolling has hidden it. */
internal fun lyricSingleTap(fragment: RadioHomeFragment): () -> Unit = {
    if (fragment.isPanelHidden) {
        fragment.mainHandler.removeCallbacks(fragment.pendingRunnable)
        fragment.pendingRunnable.run()
    }
}

/**
 * Whether free listening is used up: the timer says the user may not continue. Then the time-limit
 * dialog is shown and the play request is consumed.
 */
private fun blockedByUsageLimit(fragment: RadioHomeFragment): Boolean {
    val state = fragment.viewModel.timerFlow.value
    if (state.canContinue) return false
    RadioHomeFragment.onTimeLimitReached(fragment)
    return true
}

/** The player bar's play/pause button: starting playback is refused once the free time is up. */
internal fun playPauseClickListener(fragment: RadioHomeFragment): () -> Boolean = {
    val playing = fragment.viewModel.playerManager.controller?.isPlaying == true
    !playing && blockedByUsageLimit(fragment)
}

/** Asked before the player is prepared again from idle or ended. */
internal fun playAttemptListener(fragment: RadioHomeFragment): () -> Boolean = {
    blockedByUsageLimit(fragment)
}

/** Moves the seek bar with the playback position, except while the user drags it. */
internal fun progressObserver(fragment: RadioHomeFragment): suspend (ProgressState) -> Unit = { progress ->
    val bar = fragment.playerBarOrNull()
    if (bar != null && !bar.scrubbing) {
        val seekBar = bar.binding.seekBar
        seekBar.progress = (progress.progressFraction * seekBar.max).toInt()
    }
}

internal fun repeatModeObserver(fragment: RadioHomeFragment): suspend (RepeatMode) -> Unit = { mode ->
    Timber.d("FM repeat mode: $mode (fragment hidden=${fragment.isHidden})")
}

/**
 * After a purchase the old free-listening state no longer holds: it is dropped, the time-limit
 * dialog may show again, and the summary is asked for anew (skipped for a VIP).
 */
internal fun purchaseObserver(fragment: RadioHomeFragment): suspend (PurchaseSuccessEvent) -> Unit = {
    fragment.timeLimitShown = false
    fragment.viewModel.usageTimer.expire()
    fragment.viewModel.usageTimer.fetchSummary("FM")
}

private fun RadioHomeFragment.playerBarOrNull() = view?.let { binding.playerBar }

/** Space between the type tabs. */
internal fun RadioHomeFragment.typeItemDecoration(): RecyclerView.ItemDecoration =
    SpacingDecoration(resources.getDimensionPixelSize(R.dimen.spacing_small), horizontal = true)

/** Space between the audio rows. */
internal fun RadioHomeFragment.audioItemDecoration(): RecyclerView.ItemDecoration =
    SpacingDecoration(resources.getDimensionPixelSize(R.dimen.spacing_small), horizontal = false)

private class SpacingDecoration(private val space: Int, private val horizontal: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // No space before the first item.
        if (parent.getChildAdapterPosition(view) <= 0) return
        if (horizontal) outRect.left = space else outRect.top = space
    }
}
