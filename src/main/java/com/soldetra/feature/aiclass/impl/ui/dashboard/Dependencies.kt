package com.soldetra.feature.aiclass.impl.ui.dashboard

import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.feature.aiclass.impl.ui.AiClassRoomActivity

/**
 * lessonIdProvider yields the lesson id at call time, not at construction.
 */
data class Dependencies(
    val activity: AiClassRoomActivity,
    val analytics: AnalyticsTracker,
    val lessonIdProvider: () -> String,
    val isFromDalvoVel: Boolean,
    val onPauseClass: () -> Unit,
    val onResumeClass: () -> Unit,
    val onBackClick: () -> Unit
)
