package com.soldetra.core.analytics

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Each track method either takes a predefined AppEvent or builds its parameters in an EventParams
 * block.
 */
interface AnalyticsTracker {

    /**
     * Login
     */
    fun login(userId: String)

    /**
     * Logout
     */
    fun logout()

    /**
     * track event with key
     */
    fun track(event: AppEvent)

    /**
     * track page view
     */
    fun trackPageView(block: EventParams.() -> Unit)

    /**
     * track page click
     */
    fun trackClick(block: EventParams.() -> Unit)

    /**
     * track page trigger
     */
    fun trackTrigger(block: EventParams.() -> Unit)

    /**
     * set user profile attributes
     */
    fun setUserProfile(properties: Map<String, Any?>)

    /**
     * get Firebase app instance id
     */
    fun getFirebaseAppInstanceId(callback: (String?) -> Unit)
}

/**
 * 使用超时（3 秒）获取 Firebase App Instance ID
 */
suspend fun AnalyticsTracker.getFirebaseAppInstanceIdSuspend(): String? = withTimeout(3000L) {
    // If the callback has not arrived within 3 seconds, withTimeout cancels this wait and throws
    // TimeoutCancellationException rather than returning null.
    suspendCancellableCoroutine<String?> { continuation ->
        getFirebaseAppInstanceId { instanceId ->
            if (continuation.isActive) {
                // The guard skips a callback that arrives after the timeout or fires a second
                // time. Resuming twice would throw.
                continuation.resume(instanceId)
            }
        }
    }
}
