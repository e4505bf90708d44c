/*
 * Wires several analytics SDK trackers to the app process lifecycle and to the user's account
 * state, so they are started, identified and fed events in one place. Callers run initialize once.
 * After that, ProcessLifecycleOwner drives onStart and onStop, which report session length,
 * foreground and background events, daily activity, retention and the backend app-open call. Login
 * state lives in isLoggedIn and currentUserId. It is set by initialize, by onStart against
 * AccountHelper.userInfo, and by event-bus collectors running on ioScope. Every path that logs a
 * user in also pushes the Firebase instance id to the backend and refreshes the UXCam user
 * properties.
 */
package com.soldetra.everyday.analytics

import android.content.Context
import android.content.res.Resources
import android.telephony.TelephonyManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import account.login.HomePageRequest
import account.login.LoginService
import account.login.UpdateFirebaseAppInstanceIdRequest
import com.soldetra.core.analytics.AdIdentifierProvider
import com.soldetra.core.analytics.AnalyticsEvents
import com.soldetra.core.analytics.AnalyticsManager
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.impl.AdjustTracker
import com.soldetra.core.analytics.impl.AnalyticsPreferences
import com.soldetra.core.analytics.impl.AppsFlyerTracker
import com.soldetra.core.analytics.impl.FirebaseTracker
import com.soldetra.core.analytics.impl.SensorsTracker
import com.soldetra.core.analytics.impl.UXCamTracker
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.CommonParams
import com.soldetra.core.communication.event.AccountSwitchEvent
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.LocaleChangedEvent
import com.soldetra.core.communication.event.PurchaseSuccessEvent
import com.soldetra.core.communication.event.ScopedEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import com.soldetra.core.communication.event.UserLoginEvent
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

@Singleton
class AnalyticsLifecycleManager @Inject constructor(
    private val adjustTracker: AdjustTracker,
    private val sensorsTracker: SensorsTracker,
    private val firebaseTracker: FirebaseTracker,
    private val appsFlyerTracker: AppsFlyerTracker,
    private val uxCamTracker: UXCamTracker,
    private val velvaTroTracker: AnalyticsManager,
    private val prefs: AnalyticsPreferences,
    private val accountRestService: LoginService,
    private val analyticsTracker: AnalyticsTracker,
    private val eventBus: EventBus
) : DefaultLifecycleObserver, AdIdentifierProvider {

    /**
     * Set only by initialize. Most tracker calls check it, so they do nothing until consent has
     * been given and the SDKs have started.
     */
    private var isInitialized = false
    /**
     * Epoch millis of the last onStart. The value 0 means no open session, so onStop reports a
     * duration at most once per start.
     */
    private var sessionStartTime: Long = 0L
    /**
     * In-memory login state, checked by onStart to detect a login or logout that happened while
     * the app was in the background.
     */
    private var isLoggedIn = false
    private var currentUserId: String? = null

    /**
     * SupervisorJob keeps one failed coroutine, such as a collector or a network call, from
     * cancelling the other coroutines in this scope.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private fun reportAppOpenToBackend() {
        // A blank token means there is no session, so the call is skipped. Because onStart calls
        // this on every foreground, a failure is simply tried again next time.
        if (AccountHelper.token.isBlank()) return
        ioScope.launch {
            try {
                accountRestService.getPrologueAndMap(HomePageRequest())
            } catch (e: Throwable) {
                Timber.w(e, "reportAppOpenToBackend failed, will retry on next foreground")
            }
        }
    }

    companion object {
        private const val UXCAM_KEY_LANGUAGE = "language"
        private const val UXCAM_KEY_SUBSCRIPTION_STATUS = "subscription_status"
        private const val UXCAM_VALUE_SUB_PAID = "paid"
        private const val UXCAM_VALUE_SUB_FREE = "free"
    }

    /**
     * Picks the first non-blank value in this order: SIM country, network country, system locale,
     * default locale. It is uppercased in the root locale, so "gb" becomes "GB". If every value is
     * null or blank, the result is "UNKNOWN".
     */
    private fun resolveSystemCountry(): String {
        val context = AppHelper.context
        val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val candidates = listOf(
            tm?.simCountryIso,
            tm?.networkCountryIso,
            Resources.getSystem().configuration.locales[0].country,
            Locale.getDefault().country,
        )
        val first = candidates.firstOrNull { !it.isNullOrBlank() }
        return first?.uppercase(Locale.ROOT) ?: "UNKNOWN"
    }

    fun initialize(cachedUserId: String? = null, hasUserConsent: Boolean = true) {
        // Repeat calls do nothing. A call refused for lack of consent does not set isInitialized,
        // so a later call with consent can still start everything.
        if (isInitialized) return
        if (!hasUserConsent) {
            Timber.w("User has not consented to analytics, skip initialization")
            return
        }

        // The trackers start before the flag is set, and before any user id is applied to them.
        adjustTracker.initialize()
        sensorsTracker.initialize()
        firebaseTracker.initialize()
        appsFlyerTracker.initialize()
        uxCamTracker.initialize()
        velvaTroTracker.initialize(cachedUserId)

        isInitialized = true

        // A cached id restores the logged-in state at once. This makes the first onStart see
        // isLoggedIn as true, so it does not run the login sync a second time.
        if (cachedUserId != null) {
            isLoggedIn = true
            currentUserId = cachedUserId
            sensorsTracker.login(cachedUserId)

            velvaTroTracker.setUserId(cachedUserId)

            syncFirebaseAppInstanceIdToBackend()
            syncUXCamUserProperties(cachedUserId)
        }

        // The observer is registered after isInitialized is true. If the process is already
        // started, registering dispatches onStart right away, and that first onStart then reaches
        // the initialized branch.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        trackAppInstallOnce()

        observeUXCamSubscriptionUpdates()
    }

    override fun onStart(owner: LifecycleOwner) {
        // A background login found here updates the in-memory state and the tracker id, plus the
        // Firebase and UXCam sync. It does not call sensorsTracker.login, unlike the cached-id
        // path in initialize.
        sessionStartTime = System.currentTimeMillis()

        val userId = AccountHelper.userInfo?.userId
        // Login state is reconciled with AccountHelper.userInfo on every foreground. This catches
        // logins and logouts that happened while the app was in the background.
        if (userId != null && !isLoggedIn) {
            isLoggedIn = true
            currentUserId = userId

            velvaTroTracker.setUserId(userId)

            syncFirebaseAppInstanceIdToBackend()
            syncUXCamUserProperties(userId)
        } else if (userId == null && isLoggedIn) {
            isLoggedIn = false
            currentUserId = null

            velvaTroTracker.clearUser()
        }

        if (isInitialized) {
            // firstStart is only in memory, so exactly one foreground event per process is
            // skipped: the first onStart after initialize.
            if (firstStart) {
                // No app_foreground event for the very first start
                firstStart = false
            } else {
                uxCamTracker.logEvent("app_foreground", null)
            }
        }

        // The preferences keep a per-day marker, so DAU is sent at most once per day however often
        // the app comes to the foreground.
        if (isLoggedIn && !prefs.isDauReportedToday()) {
            reportDau()
        }

        // Report app open to backend on every foreground
        reportAppOpenToBackend()

        // 检查留存事件 (仅登录用户)
        if (isLoggedIn) {
            checkAndReportRetention()
        }
    }

    /**
     * Per-process guard for the one-time UXCam app_open event in trackAppLaunch. It resets when
     * the process restarts.
     */
    private var uxCamAppOpenReported = false
    private var firstStart = true

    override fun onStop(owner: LifecycleOwner) {
        if (sessionStartTime > 0) {
            // Integer division rounds down. A session of 90,500 ms reports 90 s, and one under
            // 1,000 ms reports 0, which trackSessionDuration then rejects.
            val durationSeconds = (System.currentTimeMillis() - sessionStartTime) / 1000
            trackSessionDuration(durationSeconds)
            // Resetting the start time ensures a second onStop without a new onStart reports
            // nothing.
            sessionStartTime = 0L
        }

        if (isInitialized) {
            uxCamTracker.logEvent("app_background", null)
        }
    }

    private fun syncFirebaseAppInstanceIdToBackend() {
        if (!isInitialized) { Timber.w("Analytics not initialized, skip syncFirebaseAppInstanceId"); return }
        if (AccountHelper.token.isBlank()) {
            Timber.d("User not logged in, skip syncFirebaseAppInstanceId")
            return
        }

        // The id arrives through a callback. The network call is then moved onto ioScope, and its
        // result is only logged.
        firebaseTracker.getAppInstanceId { instanceId ->
            if (!instanceId.isNullOrBlank()) {
                ioScope.launch {
                    // runCatching turns a thrown exception into onFailure, while a non-successful
                    // response goes through onSuccess and is checked there.
                    runCatching {
                        accountRestService.updateFirebaseAppInstanceId(
                            UpdateFirebaseAppInstanceIdRequest(
                                firebaseAppInstanceId = instanceId,
                                deviceId = AppHelper.androidDeviceId
                            )
                        )
                    }.onSuccess { response ->
                        if (response.isSuccessful) {
                            // Only the first 8 characters of the id are logged.
                            Timber.d("Firebase appInstanceId synced to backend: ${instanceId.take(8)}...")
                        } else {
                            Timber.w("Firebase appInstanceId sync failed: ${response.msg}")
                        }
                    }.onFailure { e ->
                        Timber.w(e, "Firebase appInstanceId sync error")
                    }
                }
            } else {
                Timber.w("Firebase appInstanceId is null, skip sync")
            }
        }
    }

    private fun trackSessionDuration(durationSeconds: Long) {
        // Accepts 1 to 86,400 seconds, which is one day. Zero, negative and longer durations are
        // dropped.
        if (durationSeconds <= 0 || durationSeconds > 24 * 60 * 60) {
            Timber.w("Invalid session duration: ${durationSeconds}s, skip reporting")
            return
        }

        // With no current user, the event carries an empty user id.
        val event = AnalyticsEvents.createUserDurationEvent(durationSeconds, currentUserId ?: "")
        analyticsTracker.track(event)
        Timber.d("Session duration reported to Adjust: ${durationSeconds}s, user_id: $currentUserId")
    }

    private fun trackAppInstallOnce() {
        // The flag is persisted and written only after both tracking calls, so the install is
        // reported once per install.
        if (!prefs.isAppInstallReported()) {
            sensorsTracker.trackInstallation()
            analyticsTracker.trackTrigger {
                setAction("app_install")
            }
            prefs.setAppInstallReported(true)
            Timber.d("app_install reported (first time)")
        }
    }

    // 报告 DAU（每日活跃用户）- 仅登录用户
    private fun reportDau() {
        // A page view and an appLogin event are both sent for the same daily visit. The per-day
        // marker is written after them.
        analyticsTracker.trackPageView {
            setAction("app_login")
            setPage("home_page")
        }

        analyticsTracker.track(AnalyticsEvents.appLogin)
        prefs.markDauReported()
        Timber.d("DAU reported for today")
    }

    // 检查留存事件
    private fun checkAndReportRetention() {
        // The first logged-in foreground only stores the date and returns, so retention is
        // measured from that day.
        val firstOpenDate = prefs.getFirstOpenDateUTC() ?: run {
            // 首次记录
            prefs.setFirstOpenDateUTC()
            Timber.d("Retention: first open recorded, date=${prefs.getTodayUTC()}")
            return
        }

        val today = prefs.getTodayUTC()
        // For example, a stored date three days before today gives 3 and selects D3. A gap of 2, 0
        // or a parse failure (-1) selects nothing.
        val daysSince = calculateDaysBetween(firstOpenDate, today)

        val retentionEvent = when (daysSince) {
            1L -> AnalyticsEvents.appRetentionD1
            3L -> AnalyticsEvents.appRetentionD3
            7L -> AnalyticsEvents.appRetentionD7
            else -> return  // 不在目标天数内
        }

        val eventKey = retentionEvent.dedupeKey

        // 检查是否已上报
        if (prefs.isRetentionReported(eventKey)) {
            Timber.d("Retention: $eventKey already reported, skip")
            return
        }

        // 上报留存事件并标记
        analyticsTracker.track(retentionEvent)
        prefs.markRetentionReported(eventKey)
        Timber.d("Retention: $eventKey reported, firstOpen=$firstOpenDate, today=$today, days=$daysSince")
    }

    // 使用 Java Time API 计算天数差
    private fun calculateDaysBetween(fromDate: String, toDate: String): Long {
        return try {
            // Both dates must be in yyyyMMdd form. Any parse error is caught and becomes -1, which
            // matches no retention day.
            val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
            val from = LocalDate.parse(fromDate, formatter)
            val to = LocalDate.parse(toDate, formatter)
            ChronoUnit.DAYS.between(from, to)
        } catch (e: Exception) {
            Timber.w(e, "Failed to calculate days between $fromDate and $toDate")
            -1L
        }
    }

    /**
     * Before initialization this returns three nulls rather than asking the Adjust SDK.
     */
    override fun getAdIdentifiers(): Triple<String?, String?, String?> {
        return if (isInitialized) {
            adjustTracker.getAdIdentifiers()
        } else {
            Triple(null, null, null)
        }
    }

    fun getAdjustId(): String? {
        return if (isInitialized) {
            adjustTracker.getAdjustId()
        } else {
            null
        }
    }

    /**
     * Leaves isLoggedIn and currentUserId unchanged. The next onStart clears them if
     * AccountHelper.userInfo is null by then.
     */
    fun onUserLogout() {
        if (!isInitialized) return

        uxCamTracker.setUserIdentity("")
        uxCamTracker.stopSessionAndUploadData()

        velvaTroTracker.clearUser()

        Timber.d("UXCam user identity cleared on logout")
    }

    /**
     * Runs whether or not initialize has been called. It also leaves isInitialized and the
     * in-memory login fields as they are, while prefs.clearAll removes the persisted markers.
     */
    fun handleGdprForgetMe() {
        adjustTracker.gdprForgetMe()
        appsFlyerTracker.stop()
        firebaseTracker.resetAnalyticsData()
        uxCamTracker.optOut()
        velvaTroTracker.disableTracking()

        prefs.clearAll()

        Timber.d("GDPR forget me executed")
    }

    fun trackAppLaunch() {
        if (!isInitialized) {
            Timber.w("Analytics not initialized, skip trackAppLaunch")
            return
        }

        analyticsTracker.trackPageView {
            setAction("app_launch")
            setPage("home_page")
        }

        analyticsTracker.track(AnalyticsEvents.appLaunch)

        // appLaunch and appOpen are tracked on every call. Only the UXCam app_open event below is
        // limited to once per process.
        analyticsTracker.track(AnalyticsEvents.appOpen)

        // UXCam: log app_open only once
        if (!uxCamAppOpenReported) {
            uxCamAppOpenReported = true
            uxCamTracker.logEvent("app_open", null)
        }
    }

    /**
     * UXCam identity is set first, then device id, country, language and subscription status. A
     * null language is stored as an empty string.
     */
    fun syncUXCamUserProperties(userId: String) {
        if (!isInitialized) return
        uxCamTracker.setUserIdentity(userId)
        uxCamTracker.setUserProperty("device_id", AppHelper.androidDeviceId)
        val country = resolveSystemCountry()
        uxCamTracker.setUserProperty("country", country)
        // The cast assumes AppHelper.commonParams holds a CommonParams, and throws
        // ClassCastException if it does not.
        val language = (AppHelper.commonParams.get() as CommonParams).language
        uxCamTracker.setUserProperty(UXCAM_KEY_LANGUAGE, language ?: "")
        uxCamTracker.setUserProperty(UXCAM_KEY_SUBSCRIPTION_STATUS, currentSubscriptionStatus())
        Timber.d("UXCam user properties synced for user=${userId.take(8)}...")
    }

    fun syncUXCamSubscriptionStatus() {
        if (!isInitialized) return
        uxCamTracker.setUserProperty(UXCAM_KEY_SUBSCRIPTION_STATUS, currentSubscriptionStatus())
        Timber.d("UXCam subscription_status refreshed")
    }

    private fun currentSubscriptionStatus(): String {
        // A null userInfo counts as free. Either VIP flag being true counts as paid.
        val isVip = AccountHelper.userInfo?.isVip == true || AccountHelper.userInfo?.isVipPlus == true
        return if (isVip) UXCAM_VALUE_SUB_PAID else UXCAM_VALUE_SUB_FREE
    }

    /**
     * Each event type gets its own long-lived collector on ioScope, so these handlers run off the
     * main thread. Every cast requires the injected bus to be a SharedFlowEventBus.
     */
    private fun observeUXCamSubscriptionUpdates() {
        ioScope.launch {
            (eventBus as SharedFlowEventBus).observe(UserLoginEvent::class.java).collect { event ->
                isLoggedIn = true
                currentUserId = event.userId
                velvaTroTracker.setUserId(event.userId)
                syncFirebaseAppInstanceIdToBackend()
                syncUXCamUserProperties(event.userId)
            }
        }
        ioScope.launch {
            (eventBus as SharedFlowEventBus).observe(AccountSwitchEvent::class.java).collect { event ->
                isLoggedIn = true
                currentUserId = event.toUserId
                velvaTroTracker.setUserId(event.toUserId)
                syncFirebaseAppInstanceIdToBackend()
                syncUXCamUserProperties(event.toUserId)
            }
        }
        ioScope.launch {
            (eventBus as SharedFlowEventBus).observe(PurchaseSuccessEvent::class.java).collect {
                // Purchases and scoped events only refresh the paid or free status. The UXCam
                // identity is left as it is.
                syncUXCamSubscriptionStatus()
            }
        }
        ioScope.launch {
            (eventBus as SharedFlowEventBus).observe(ScopedEvent::class.java).collect {
                syncUXCamSubscriptionStatus()
            }
        }
        ioScope.launch {
            (eventBus as SharedFlowEventBus).observe(LocaleChangedEvent::class.java).collect { event ->
                uxCamTracker.setUserProperty("language", event.languageTag)
                Timber.d("UXCam language updated to ${event.languageTag}")
            }
        }
    }
}
