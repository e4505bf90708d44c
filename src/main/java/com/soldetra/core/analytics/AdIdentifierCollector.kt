package com.soldetra.core.analytics

import kotlinx.coroutines.TimeoutCancellationException
import timber.log.Timber

/**
 * Collects the identifiers sent with login requests.
 */
object AdIdentifierCollector {

    /**
     * The Firebase app instance id, or null when it is unavailable or does not arrive within
     * the 3 s of [getFirebaseAppInstanceIdSuspend].
     */
    suspend fun getFirebaseAppInstanceIdWithTimeout(tracker: AnalyticsTracker): String? =
        try {
            tracker.getFirebaseAppInstanceIdSuspend()
        } catch (e: TimeoutCancellationException) {
            Timber.w("Firebase appInstanceId timed out")
            null
        }
}
