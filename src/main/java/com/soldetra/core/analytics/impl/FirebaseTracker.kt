/*
 * Holds one FirebaseAnalytics instance obtained on the first successful initialize, and every
 * other public method checks the isInitialized flag first, so calls made earlier are dropped
 * silently or with a warning. trackEvent converts a parameter map into a Bundle before logging,
 * while the user id and property setters pass straight through. Default user properties for app
 * version and platform are set once, right after the instance is obtained.
 */
package com.soldetra.core.analytics.impl

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.soldetra.core.analytics.AnalyticsDebug
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class FirebaseTracker @Inject constructor(
    @ApplicationContext private val context: Context,
    @AnalyticsDebug private val isDebug: Boolean,
) {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var isInitialized = false

    fun initialize() {
        // Repeat calls return early; if getInstance throws, the flag stays false and a later call
        // tries again.
        if (isInitialized) return
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            isInitialized = true
            Timber.d("Firebase Analytics initialized (Kids Compliance: GAID disabled via manifest)")
            setDefaultUserProperties()
        } catch (e: Exception) {
            Timber.e(e, "Failed to initialize Firebase Analytics")
        }
    }

    fun setUserId(userId: String?) {
        if (!isInitialized) return
        firebaseAnalytics?.setUserId(userId)
        Timber.d("[FirebaseTrack] userId set: ${userId?.take(8)}...")
    }

    fun setUserProperty(name: String, value: String?) {
        if (!isInitialized) return
        firebaseAnalytics?.setUserProperty(name, value)
        Timber.d("[FirebaseTrack] user property set: $name=$value")
    }

    fun trackEvent(eventName: String, params: Map<String, Any?>? = null) {
        if (!isInitialized) {
            Timber.w("[FirebaseTrack] not initialized, event $eventName not tracked")
            return
        }
        // String, Int, Long, Double and Boolean keep their type; any other value becomes its
        // toString, so 1.5f is stored as "1.5", and null values are left out of the Bundle. A null
        // map sends the event with a null Bundle.
        val bundle = params?.let { map ->
            Bundle().apply {
                map.forEach { (key, value) ->
                    when (value) {
                        is String -> putString(key, value)
                        is Int -> putInt(key, value)
                        is Long -> putLong(key, value)
                        is Double -> putDouble(key, value)
                        is Boolean -> putBoolean(key, value)
                        else -> value?.toString()?.let { putString(key, it) }
                    }
                }
            }
        }
        firebaseAnalytics?.logEvent(eventName, bundle)
        Timber.d("[FirebaseTrack] event=$eventName, params=$params")
    }

    fun resetAnalyticsData() {
        if (!isInitialized) return
        firebaseAnalytics?.resetAnalyticsData()
        Timber.d("[FirebaseTrack] analytics data reset")
    }

    /**
     * The result arrives through the callback: null at once when uninitialized, otherwise the id
     * or null once the Firebase task succeeds or fails.
     */
    fun getAppInstanceId(callback: (String?) -> Unit) {
        if (!isInitialized) {
            Timber.w("[FirebaseTrack] not initialized, cannot get appInstanceId")
            callback(null)
            return
        }
        firebaseAnalytics?.appInstanceId
            ?.addOnSuccessListener { appInstanceId ->
                Timber.d("[FirebaseTrack] appInstanceId retrieved: ${appInstanceId?.take(8)}...")
                callback(appInstanceId)
            }
            ?.addOnFailureListener { e ->
                Timber.e(e, "[FirebaseTrack] failed to get appInstanceId")
                callback(null)
            }
    }

    private fun setDefaultUserProperties() {
        // A failure to read package info falls back to "unknown"; versionName itself may still be
        // null.
        val appVersion = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            "unknown"
        }
        firebaseAnalytics?.setUserProperty("app_version", appVersion)
        firebaseAnalytics?.setUserProperty("platform", "android")
    }
}
