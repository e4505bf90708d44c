/*
 * Bundles what the dashboard classes need from the classroom: the host activity, an analytics
 * tracker, a lesson id supplier, a flag, and class-control callbacks.
 */
package com.soldetra.feature.aiclass.impl.ui.dashboard

import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.feature.aiclass.impl.ui.AiClassRoomActivity

data class DashboardDependencies(
    val host: AiClassRoomActivity,
    val analyticsTracker: AnalyticsTracker,
    val lessonIdProvider: () -> String?,
    val isDalvovel: Boolean,
    val onPauseClass: () -> Unit,
    val onResumeClass: () -> Unit,
    val onShowExitDialog: () -> Unit
)
