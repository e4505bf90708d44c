package com.soldetra.feature.aiclass.impl.ui.dashboard

/**
 * Time fields are null once VIP; a null isVip counts as not VIP.
 */
data class AiClassDashboardState(
    val isLoading: Boolean = false,
    val isVip: Boolean? = null,
    val limitSeconds: Long? = null,
    val remainingSeconds: Long? = null,
    val countdownRunning: Boolean? = false,
    val errorMessage: String? = null
) {
    /** The learning time the usage service granted (its limit), once loaded. */
    val learningTime: Long? get() = limitSeconds
}
