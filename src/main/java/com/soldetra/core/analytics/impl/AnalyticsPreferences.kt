package com.soldetra.core.analytics.impl

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Analytics SharedPreferences wrapper
 * Stores analytics-related state such as first open date and DAU status
 */
@Singleton
class AnalyticsPreferences @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Dashed UTC day, used for the DAU and daily dedupe values. Using UTC means the day rolls over
     * at UTC midnight, not at local midnight.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Compact UTC day, used for the first open date and getTodayUTC. Compare only with values in
     * the same format.
     */
    private val dateFormatCompact = SimpleDateFormat("yyyyMMdd", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Get first open date in UTC format (yyyyMMdd), null if not set
     */
    fun getFirstOpenDateUTC(): String? {
        return prefs.getString(KEY_FIRST_OPEN_DATE, null)
    }

    /**
     * Set first open date if not already set (only set once)
     */
    fun setFirstOpenDateUTC() {
        // Checks for the key, not its value, so the first stored date is never overwritten.
        if (prefs.contains(KEY_FIRST_OPEN_DATE)) return

        val todayUTC = dateFormatCompact.format(Date())
        prefs.edit().putString(KEY_FIRST_OPEN_DATE, todayUTC).apply()
    }

    /**
     * Check if DAU has been reported today
     */
    fun isDauReportedToday(): Boolean {
        val todayUTC = dateFormat.format(Date())
        val lastReportedDate = prefs.getString(KEY_LAST_DAU_DATE, null)
        // A missing key gives null, which never equals today, so a fresh install reports false.
        return lastReportedDate == todayUTC
    }

    /**
     * Mark DAU as reported for today
     */
    fun markDauReported() {
        val todayUTC = dateFormat.format(Date())
        // apply writes to disk asynchronously, but an immediate isDauReportedToday call already
        // sees the new value.
        prefs.edit().putString(KEY_LAST_DAU_DATE, todayUTC).apply()
    }

    /**
     * Get today's date in UTC (yyyyMMdd format)
     */
    fun getTodayUTC(): String {
        // Uses the compact format, so it matches getFirstOpenDateUTC but not the stored DAU date.
        return dateFormatCompact.format(Date())
    }

    /**
     * Check if app install event has been reported
     */
    fun isAppInstallReported(): Boolean {
        return prefs.getBoolean(KEY_APP_INSTALL_REPORTED, false)
    }

    /**
     * Set whether app install has been reported
     */
    fun setAppInstallReported(value: Boolean) {
        prefs.edit().putBoolean(KEY_APP_INSTALL_REPORTED, value).apply()
    }

    /**
     * Check if an event has been reported before (once forever unless cache cleared)
     * Checks internal, Firebase and legacy Adjust prefs
     */
    fun isEventReported(dedupeKey: String): Boolean {
        // Check internal prefs first
        if (prefs.getBoolean("${PREFIX_EVENT_REPORTED}$dedupeKey", false)) {
            return true
        }

        // Check Firebase prefs
        if (prefs.getBoolean("${PREFIX_FIREBASE_REPORTED}$dedupeKey", false)) {
            return true
        }
        
        // Check legacy Adjust prefs using mapping
        val adjustKey = LEGACY_ADJUST_KEY_MAP[dedupeKey]
        // Only names in the legacy map are checked here. For example, app_launch reads
        // adjust_reported_adjust_app_launch.
        if (adjustKey != null && prefs.getBoolean("${PREFIX_ADJUST_REPORTED}$adjustKey", false)) {
            return true
        }

        // Any one of the three flags counts as reported, but markEventReported writes only the
        // internal one.
        return false
    }

    /**
     * Mark an event as reported
     */
    fun markEventReported(dedupeKey: String) {
        // Only the internal prefix is ever written; the firebase and adjust keys are only read or
        // cleared.
        prefs.edit().putBoolean("${PREFIX_EVENT_REPORTED}$dedupeKey", true).apply()
    }

    /**
     * Check if an event has been reported today (once per day)
     * Checks internal, Firebase and legacy Adjust prefs
     */
    fun isEventReportedToday(dedupeKey: String): Boolean {
        // A date from any earlier day fails the equality check, so the event counts as not
        // reported today.
        val todayUTC = dateFormat.format(Date())
        
        // Check internal prefs first
        val lastReportedDate = prefs.getString("${PREFIX_EVENT_DAILY}$dedupeKey", null)
        if (lastReportedDate == todayUTC) {
            return true
        }

        // Check Firebase prefs
        val firebaseReportedDate = prefs.getString("${PREFIX_FIREBASE_DAILY}$dedupeKey", null)
        if (firebaseReportedDate == todayUTC) {
            return true
        }
        
        // Check legacy Adjust prefs using mapping
        val adjustKey = LEGACY_ADJUST_KEY_MAP[dedupeKey]
        if (adjustKey != null) {
            // Legacy daily keys use the mapped name. For example, app_launch reads
            // adjust_daily_adjust_app_launch.
            val legacyDate = prefs.getString("${PREFIX_ADJUST_DAILY}$adjustKey", null)
            if (legacyDate == todayUTC) {
                return true
            }
        }

        return false
    }

    /**
     * Mark an event as reported today
     */
    fun markEventReportedToday(dedupeKey: String) {
        val todayUTC = dateFormat.format(Date())
        prefs.edit().putString("${PREFIX_EVENT_DAILY}$dedupeKey", todayUTC).apply()
    }

    /**
     * Check if retention event has been reported
     */
    fun isRetentionReported(eventName: String): Boolean {
        // Retention flags have their own prefix, so clearEventCache leaves them in place.
        return prefs.getBoolean("retention_reported_$eventName", false)
    }

    /**
     * Mark retention event as reported
     */
    fun markRetentionReported(eventName: String) {
        prefs.edit().putBoolean("retention_reported_$eventName", true).apply()
    }

    /**
     * Clear all analytics preferences.
     */
    fun clearAll() {
        // Also removes the first open date, the DAU date and the install flag, so the next
        // setFirstOpenDateUTC records a new date.
        prefs.edit().clear().apply()
    }

    /**
     * Clear only event cache data.
     */
    fun clearEventCache() {
        // Removes only the six dedupe prefixes. The first open, DAU, install and retention keys
        // are kept.
        val editor = prefs.edit()
        
        // Get all keys
        val allKeys = prefs.all.keys
        
        // Filter keys related to event caching
        val eventCacheKeys = allKeys.filter { key ->
            key.startsWith(PREFIX_EVENT_REPORTED) || 
            key.startsWith(PREFIX_EVENT_DAILY) ||
            key.startsWith(PREFIX_FIREBASE_REPORTED) ||
            key.startsWith(PREFIX_FIREBASE_DAILY) ||
            key.startsWith(PREFIX_ADJUST_REPORTED) ||
            key.startsWith(PREFIX_ADJUST_DAILY)
        }
        
        // Remove them
        eventCacheKeys.forEach { key ->
            editor.remove(key)
        }
        
        // All removals go through one editor, so they are applied together.
        editor.apply()
    }

    companion object {
        /**
         * Renaming the file or any key below orphans the stored state, and dedupe events would
         * report again.
         */
        private const val PREFS_NAME = "analytics_prefs"
        private const val KEY_FIRST_OPEN_DATE = "first_open_date_utc"
        private const val KEY_LAST_DAU_DATE = "last_dau_date"
        private const val KEY_APP_INSTALL_REPORTED = "app_install_reported"
        
        // Prefix for event dedupe tracking
        private const val PREFIX_EVENT_REPORTED = "event_reported_"
        private const val PREFIX_EVENT_DAILY = "event_daily_"
        private const val PREFIX_FIREBASE_REPORTED = "firebase_reported_"
        private const val PREFIX_FIREBASE_DAILY = "firebase_daily_"

        // Legacy Adjust prefix
        private const val PREFIX_ADJUST_REPORTED = "adjust_reported_"
        /**
         * Nothing here writes these prefixes; they are only read through the legacy map and
         * removed by clearEventCache.
         */
        private const val PREFIX_ADJUST_DAILY = "adjust_daily_"

        // Mapping from event names to legacy Adjust keys
        private val LEGACY_ADJUST_KEY_MAP = mapOf(
            "app_launch" to "adjust_app_launch",
            "first_open_login" to "adjust_first_open_login",
            "app_login" to "adjust_app_login",
            "app_qualified_register" to "adjust_app_qualified_register",
            "app_retention_d1" to "adjust_retention_d1",
            "app_retention_d3" to "adjust_retention_d3",
            "app_retention_d7" to "adjust_retention_d7",
            "login_google" to "adjust_login_google",
            "login_google_done" to "adjust_login_google_done",
            "login_facebook" to "adjust_login_facebook",
            "login_facebook_done" to "adjust_login_facebook_done",
            "login_phone" to "adjust_login_phone",
            "login_phone_done" to "adjust_login_phone_done",
            "login_phone_code_click" to "adjust_login_phone_code_click",
            "sign_up" to "adjust_sign_up",
            "trial_7d_view" to "adjust_trial_7d_view",
            "trial_7d_paid_click" to "adjust_trial_7d_paid_click",
            "trial_7d_paid_success" to "adjust_trial_7d_paid_success"
        )
    }
}
