package com.soldetra.core.analytics.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.soldetra.core.analytics.AdjustAppToken
import com.soldetra.core.analytics.AnalyticsDebug
import com.soldetra.core.analytics.AnalyticsMarker
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Adjust analytics tracker.
 * Handles Adjust SDK initialization and event tracking.
 */
@Singleton
class AdjustTracker @Inject constructor(
    @ApplicationContext private val context: Context,
    @AnalyticsDebug private val isDebug: Boolean,
    @AdjustAppToken private val appToken: String
) : AnalyticsMarker {

    /**
     * Filled by the getAdid callback; stays null until that callback has run.
     */
    private var cachedAdjustId: String? = null
    /**
     * Set only after the SDK has started, so every track call before then is dropped.
     */
    private var isInitialized = false

    /**
     * Initialize Adjust SDK.
     * Does nothing if already initialized or the app token is blank.
     */
    fun initialize() {
        if (isInitialized) {
            return
        }

        // A blank token leaves the tracker uninitialized for good, because the token never
        // changes.
        if (appToken.isBlank()) {
            Timber.w("Adjust app token is empty, skipping initialization")
            return
        }

        // Debug builds report to the Adjust sandbox and release builds to production.
        val environment = if (isDebug) {
            AdjustConfig.ENVIRONMENT_SANDBOX
        } else {
            AdjustConfig.ENVIRONMENT_PRODUCTION
        }

        val config = AdjustConfig(context, appToken, environment).apply {
            // Enable Play Store Kids Compliance
            enablePlayStoreKidsCompliance()

            // Only enable verbose logging in debug mode
            if (isDebug) {
                setLogLevel(LogLevel.VERBOSE)
            }
        }

        Adjust.initSdk(config)

        // Register lifecycle callbacks for automatic session tracking
        registerActivityLifecycleCallbacks()

        isInitialized = true
        Timber.d("Adjust SDK initialized in ${environment} mode (Kids Compliance enabled)")

        // Fetch Adjust ID asynchronously after initialization
        fetchAdjustId()
    }

    /**
     * Track an event with Adjust.
     *
     * @param eventToken Adjust event token
     * @param params Optional callback parameters
     */
    override fun trackEvent(eventToken: String, params: Map<String, String>?) {
        // Events sent before initialization succeeds are logged and dropped, not queued.
        if (!isInitialized) {
            Timber.w("Adjust not initialized, event $eventToken not tracked")
            return
        }

        val adjustEvent = AdjustEvent(eventToken).apply {
            // A null map sends the event with no callback parameters.
            params?.forEach { (key, value) ->
                addCallbackParameter(key, value)
            }
        }
        Adjust.trackEvent(adjustEvent)
        Timber.d("Adjust event tracked: $eventToken, params: $params")
    }

    /**
     * Track a revenue event.
     *
     * @param eventToken Adjust event token
     * @param amount Revenue amount
     * @param currency Currency code
     */
    override fun trackRevenue(eventToken: String, amount: Double, currency: String) {
        if (!isInitialized) {
            Timber.w("Adjust not initialized, revenue event $eventToken not tracked")
            return
        }

        val adjustEvent = AdjustEvent(eventToken).apply {
            setRevenue(amount, currency)
        }
        Adjust.trackEvent(adjustEvent)
        Timber.d("Adjust revenue tracked: $eventToken, amount: $amount $currency")
    }

    /**
     * Get the Adjust ID for this device.
     * Returns the cached Adjust ID, or null if not yet fetched or Adjust is not initialized.
     */
    fun getAdjustId(): String? = if (isInitialized) cachedAdjustId else null

    /**
     * Get ad identifiers for attribution.
     *
     * @return Triple(adjustId, null, null)
     */
    fun getAdIdentifiers(): Triple<String?, String?, String?> {
        // Only the first slot is ever filled; the other two are always null.
        val adjustId = getAdjustId()
        return Triple(adjustId, null, null)
    }

    /**
     * Delete all user data from Adjust (GDPR forget me).
     */
    fun gdprForgetMe() {
        // Unlike the track calls, this runs even when initialize never succeeded.
        Adjust.gdprForgetMe(context)
    }

    /**
     * Register ActivityLifecycleCallbacks for Adjust session tracking.
     */
    private fun registerActivityLifecycleCallbacks() {
        (context as? Application)?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // If the context is not an Application, nothing is registered. Only resume and pause
            // are forwarded, for session tracking.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Adjust.onResume()
            override fun onActivityPaused(activity: Activity) = Adjust.onPause()
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /**
     * Fetch Adjust ID asynchronously and cache it.
     */
    private fun fetchAdjustId() {
        // The result arrives asynchronously, so getAdjustId can return null for a while after
        // initialize.
        Adjust.getAdid { adid ->
            cachedAdjustId = adid
            // Logs at most the first 8 characters; a null adid logs as "null...".
            Timber.d("Adjust ID retrieved: ${adid?.take(8)}...")
        }
    }
}
