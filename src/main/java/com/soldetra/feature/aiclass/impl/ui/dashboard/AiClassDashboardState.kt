package com.soldetra.feature.aiclass.impl.ui.dashboard

/**
 * Time fields are null once VIP; a null isVip counts as not VIP.
 */
data class AiClassDashboardState(
    val loading: Boolean = false,
    val isVip: Boolean? = null,
    val limitSeconds: Long? = null,
    val remainingSeconds: Long? = null,
    val countdownRunning: Boolean = false,
    val errorMessage: String? = null
)
