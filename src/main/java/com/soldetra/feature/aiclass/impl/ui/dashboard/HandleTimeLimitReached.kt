/*
 * Handles the usage tracker reaching its time limit. Once per pause, it zeroes the remaining time,
 * emits TimerCountdownFinished, pauses the tracker and the class, and shows a non-cancelable
 * dialog whose confirm action finishes the host activity. A Dalvovel session or a missing host
 * stops right after the event.
 */
package com.soldetra.feature.aiclass.impl.ui.dashboard

import com.soldetra.core.analytics.ext.track5MinEnd
import app.dialog2.DialogParams
import app.review.feedback.DialogBuilder
import app.async.DispatchAdapter
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal fun AiClassDashboardViewModel.handleTimeLimitReached() {
    // The paused flag turns any repeated limit callbacks into no-ops until something clears it.
    if (paused) return
    paused = true
    // State drops to zero remaining and non-VIP before any early return, so it updates even for
    // Dalvovel or with no host.
    _state.update { it.copy(isLoading = false, isVip = false, remainingSeconds = 0L, countdownRunning = null) }
    emitEvent(DashboardCallback.TimerCountdownFinished)
    val host = host ?: return
    // Dalvovel sessions get no limit dialog.
    if (host.controller.isDalvovel) return
    Timber.d("Dashboard: onTimerCountdownFinished")
    val dashboardView = host.dashboardView
    val deps = dashboardView.dependencies ?: return
    Timber.tag("AiClassDashboard").d("Learning time limit reached, show dialog")
    val viewController = dashboardView.controller
    if (viewController != null) {
        Timber.tag("AiClassDashboard").d("pauseCountdown called")
        viewController.learningTimeTracker?.pause()
    }
    // This is set before the dependencies check below, so it is true even when no dialog is built.
    dashboardView.limitPromptShown = true
    deps.onPauseClass()
    val onConfirm = { deps.host.finish() }
    val dialogDependencies = dashboardView.dependencies
    if (dialogDependencies != null) {
        dialogDependencies.analyticsTracker.track5MinEnd()
        val builder = DialogBuilder(dialogDependencies.host)
        builder.setWidthScale(0.85f)
        val params = builder.params as DialogParams
        // Gravity.CENTER
        params.gravity = 17
        params.dimAmount = 0.8f
        params.animStyle = com.soldetra.core.designsystem.R.anim.dialog_enter
        // Back presses and taps outside the dialog do not dismiss it.
        params.cancelable = false
        params.canceledOnTouchOutside = false
        (builder.params as DialogParams).layoutResId = 2131624024
        builder.viewBinder = DispatchAdapter(onConfirm, dialogDependencies, 27)
        // The shown dialog is kept on the view so other code can reach it later.
        dashboardView.limitDialog = builder.show()
    }
}
