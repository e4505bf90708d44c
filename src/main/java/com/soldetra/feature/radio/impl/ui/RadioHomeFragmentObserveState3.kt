/*
 * Shows the free-usage countdown in the header as minutes and seconds, and passes every
 * UsageTimerState on to the fragment's usage tip.
 */
package com.soldetra.feature.radio.impl.ui

import androidx.core.view.isVisible
import com.soldetra.core.data.usage.UsageTimerState
import java.util.Locale

internal class RadioHomeFragmentObserveState3(
    private val owner: RadioHomeFragment
) {
    suspend operator fun invoke(state: UsageTimerState) {
        // 仅在 isFree 且有剩余秒数时显示倒计时
        val remain = state.remainSeconds
        owner.binding.header.countdownMenu.isVisible =
            (state.isFree && remain != null)
        // While hidden, the countdown text keeps whatever it last showed.
        if (state.isFree && remain != null) {
            // For example, 125 remaining seconds gives m = 2 and s = 5, which formats as "2:05";
            // Locale.US fixes the digit style.
            val m = remain / 60
            val s = remain % 60
            owner.binding.header.tvCountdown.text =
                java.lang.String.format(Locale.US, "%d:%02d", m, s)
        }
        // This runs for every state, whether or not the countdown is visible.
        owner.showUsageTip(state)
    }
}
