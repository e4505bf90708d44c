/*
 * Logs a failed usage report and stores its message in the dashboard state, leaving the other
 * fields unchanged.
 */
package com.soldetra.feature.aiclass.impl.ui.dashboard

import kotlinx.coroutines.flow.update
import timber.log.Timber

internal fun AiClassDashboardViewModel.onUsageReportFailed(error: Throwable) {
    Timber.tag("AiClassDashboard").w(error, "Usage report failed")
    _state.update { it.copy(errorMessage = error.message) }
}
