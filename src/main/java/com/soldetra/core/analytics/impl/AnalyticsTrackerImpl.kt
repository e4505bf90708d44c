/*
 * Sends analytics through three trackers and keeps them in step. login and logout set the user on
 * both Sensors and Firebase; the page-view, click and trigger methods each build parameters from a
 * block and send them under one Sensors event name. track checks the event's strategy against
 * stored report marks, sends to whichever of Firebase and Adjust the event has a key for, and
 * records the mark after sending.
 */
package com.soldetra.core.analytics.impl

import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.AppEvent
import com.soldetra.core.analytics.EventParams
import com.soldetra.core.analytics.ReportStrategy
import com.soldetra.core.analytics.SensorsEvents
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Page views, clicks and triggers go to Sensors Data as its page events, with the block's
 * parameters. Predefined [AppEvent]s go to Firebase (by firebaseKey) and Adjust (by adjustToken),
 * deduplicated by their strategy in [AnalyticsPreferences].
 */
@Singleton
class AnalyticsTrackerImpl @Inject constructor(
    private val sensorsTracker: SensorsTracker,
    private val adjustTracker: AdjustTracker,
    private val firebaseTracker: FirebaseTracker,
    private val analyticsPreferences: AnalyticsPreferences,
) : AnalyticsTracker {

    override fun login(userId: String) {
        sensorsTracker.login(userId)
        firebaseTracker.setUserId(userId)
    }

    override fun logout() {
        sensorsTracker.logout()
        firebaseTracker.setUserId(null)
    }

    /**
     * Example: an ONCE_PER_DAY event whose key was marked earlier today returns before any tracker
     * is called; ALWAYS never reads or writes a mark.
     */
    override fun track(event: AppEvent) {
        val dedupeKey = event.dedupeKey
        val alreadyReported = when (event.strategy) {
            ReportStrategy.ALWAYS -> false
            ReportStrategy.ONCE_PER_DAY -> analyticsPreferences.isEventReportedToday(dedupeKey)
            ReportStrategy.ONCE_PER_DEVICE -> analyticsPreferences.isEventReported(dedupeKey)
        }
        if (alreadyReported) {
            Timber.d("[AnalyticsTrack] $dedupeKey already reported (${event.strategy}), skip")
            return
        }

        event.firebaseKey?.let { firebaseTracker.trackEvent(it, event.params) }
        // An event with adjustRevenue is sent as a revenue event with its amount and currency, and
        // its params are not sent to Adjust.
        event.adjustToken?.let { token ->
            val revenue = event.adjustRevenue
            if (revenue != null) {
                adjustTracker.trackRevenue(token, revenue.amount, revenue.currency)
            } else {
                // Adjust callback parameters are strings.
                adjustTracker.trackEvent(token, event.params.mapValues { it.value.toString() })
            }
        }

        // Marked after sending, so an event with neither a firebaseKey nor an adjustToken is still
        // marked and later calls are skipped.
        when (event.strategy) {
            ReportStrategy.ALWAYS -> Unit
            ReportStrategy.ONCE_PER_DAY -> analyticsPreferences.markEventReportedToday(dedupeKey)
            ReportStrategy.ONCE_PER_DEVICE -> analyticsPreferences.markEventReported(dedupeKey)
        }
    }

    override fun trackPageView(block: EventParams.() -> Unit) {
        trackSensors(SensorsEvents.EventName.PAGEVIEW, block)
    }

    override fun trackClick(block: EventParams.() -> Unit) {
        trackSensors(SensorsEvents.EventName.PAGE_CLICK, block)
    }

    override fun trackTrigger(block: EventParams.() -> Unit) {
        trackSensors(SensorsEvents.EventName.PAGE_TRIGGER, block)
    }

    override fun setUserProfile(properties: Map<String, Any?>) {
        sensorsTracker.setUserProfile(properties)
    }

    override fun getFirebaseAppInstanceId(callback: (String?) -> Unit) {
        firebaseTracker.getAppInstanceId(callback)
    }

    /**
     * Each call starts from a fresh EventParams, so nothing carries over between events.
     */
    private fun trackSensors(eventName: String, block: EventParams.() -> Unit) {
        val params = EventParams().apply(block).params
        sensorsTracker.track(eventName, params)
        Timber.d("[AnalyticsTrack] $eventName $params")
    }
}
