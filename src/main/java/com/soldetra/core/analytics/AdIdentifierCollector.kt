package com.soldetra.core.analytics

import kotlinx.coroutines.TimeoutCancellationException

/**
 * Collects the identifiers that login requests carry besides the ad ids.
 */
object AdIdentifierCollector {
    /**
     * The Firebase app instance id, or null when Firebase does not answer within the 3 s that
     * [getFirebaseAppInstanceIdSuspend] allows, so a slow Firebase never blocks a login.
     */
    suspend fun getFirebaseAppInstanceIdWithTimeout(analyticsTracker: AnalyticsTracker): String? = try {
        analyticsTracker.getFirebaseAppInstanceIdSuspend()
    } catch (e: TimeoutCancellationException) {
        null
    }
}
