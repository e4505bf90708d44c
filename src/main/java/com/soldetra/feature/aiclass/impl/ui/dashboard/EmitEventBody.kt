/*
 * Emits a dashboard callback into the view model's event flow, suspending while emit waits.
 */
package com.soldetra.feature.aiclass.impl.ui.dashboard

internal suspend fun AiClassDashboardViewModel.emitEventBody(event: DashboardCallback) {
    _events.emit(event)
}
