/*
 * Builds AnalyticsTrackerImpl from real Sensors, Adjust and Firebase trackers and checks what each
 * kind of call produces. Sensors events are caught by an SAEventListener into a blocking queue and
 * taken by event name. Adjust calls are counted from the Timber log lines a planted tree collects.
 * AnalyticsPreferences, given to the tracker, keeps which once-per-device and once-per-day events
 * were already sent, and the tests read it back.
 */
package com.soldetra.core.analytics.impl

import android.app.Application
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import com.soldetra.core.analytics.AnalyticsEvents
import com.soldetra.core.analytics.ext.PayResult
import com.soldetra.core.analytics.ext.PaywallSource
import com.soldetra.core.analytics.ext.trackPaywallResult
import com.soldetra.core.analytics.ext.trackRadioListenTime
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import timber.log.Timber

/**
 * The tracker's event building through the real impl: page events reach the Sensors Data SDK
 * (read back through its event listener), AppEvents reach the Adjust tracker once per strategy
 * (read back through its log lines).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsTrackerImplTest {
    /**
     * Filled from the listener's callback and drained by nextSensorsEvent, which blocks up to 10 s
     * per poll.
     */
    private val sensorsEvents = LinkedBlockingQueue<JSONObject>()
    /**
     * Added to and counted under its own lock, so a log written from another thread never
     * interleaves with a count.
     */
    private val logs = mutableListOf<String>()
    private val recorder = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            synchronized(logs) { logs.add(message) }
        }
    }
    private lateinit var prefs: AnalyticsPreferences
    private lateinit var tracker: AnalyticsTrackerImpl

    @Before
    fun setUp() {
        // Planted before the trackers are built, so any log from their setup is collected too.
        Timber.plant(recorder)
        val app: Application = RuntimeEnvironment.getApplication()
        // The backend replacement doesn't take Sensors uploads; nothing listens on this port.
        val sensors = SensorsTracker(app, false, "http://localhost:1/sa", "test-app")
        val adjust = AdjustTracker(app, true, "testtoken123")
        val firebase = FirebaseTracker(app, false)
        prefs = AnalyticsPreferences(app)
        sensors.initialize()
        // Adjust stays uninitialized so its SDK sends nothing off this machine; what reaches it is
        // read from its log lines.
        firebase.initialize()
        // Registered after initialize and before any tracking, so every event a test sends passes
        // through it.
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun trackEvent(event: JSONObject) { sensorsEvents.add(event) }
            override fun login() = Unit
            override fun logout() = Unit
            override fun identify() = Unit
            override fun resetAnonymousId() = Unit
        })
        tracker = AnalyticsTrackerImpl(sensors, adjust, firebase, prefs)
    }

    @After
    fun tearDown() {
        // Timber's planted trees are global, so the tree is uprooted to keep it from collecting
        // into the next test.
        Timber.uproot(recorder)
    }

    @Test
    fun triggerBlockBecomesASensorsTriggerEventWithItsParams() {
        // The block's setters become properties of one page_trigger_viptrack event. putParam takes
        // the value first and the key second.
        tracker.trackTrigger {
            action("remote_config_fetch_result")
            result("success")
            putParam(120L, "duration_ms")
        }

        val event = nextSensorsEvent("page_trigger_viptrack")
        val props = event.getJSONObject("properties")
        assertEquals("remote_config_fetch_result", props.getString("action"))
        assertEquals("success", props.getString("result"))
        assertEquals(120L, props.getLong("duration_ms"))
        // The common properties registered at start ride along.
        assertEquals("daily", props.getString("product"))
    }

    @Test
    fun helpersFillTheBlockAndPickTheEventKind() {
        // Both helpers end up as page_trigger_viptrack events that differ only in their
        // properties. Here FIVE_MIN is expected as type_info "5min_paywall" and FAIL as type
        // "fail".
        tracker.trackPaywallResult(PaywallSource.FIVE_MIN, PayResult.FAIL, "yearly", errorCode = 7)
        tracker.trackRadioListenTime(90L)

        // The SDK's worker may hand the two over in either order.
        val events = List(2) { nextSensorsEvent("page_trigger_viptrack").getJSONObject("properties") }
        // single fails if no event, or more than one, has the action, so each helper must yield
        // exactly one event.
        val pay = events.single { it.getString("action") == "app_vip_paywall_result" }
        assertEquals("fail", pay.getString("type"))
        assertEquals("5min_paywall", pay.getString("type_info"))
        assertEquals(7, pay.getInt("error_code"))
        val radio = events.single { it.getString("action") == "app_radio_time" }
        assertEquals("90", radio.getString("duration"))
    }

    @Test
    fun oncePerDeviceEventIsSentOnceAndAlwaysEventEveryTime() {
        // app_launch is once per device: the first call reaches Adjust and is marked in prefs, and
        // the second is held back with an "already reported" log. app_open reaches Adjust on both
        // calls.
        tracker.track(AnalyticsEvents.appLaunch)
        tracker.track(AnalyticsEvents.appLaunch)
        tracker.track(AnalyticsEvents.appOpen)
        tracker.track(AnalyticsEvents.appOpen)

        // Adjust was never initialised, so each call that reaches it is logged as not tracked. One
        // such line for pwlttp means only the first app_launch got through.
        assertEquals(1, logsContaining("event pwlttp not tracked"))
        assertEquals(1, logsContaining("already reported"))
        assertTrue(prefs.isEventReported("app_launch"))
        // app_open is reported always, so it is never marked.
        assertFalse(prefs.isEventReported("app_open"))
    }

    @Test
    fun purchasesGoToAdjustAsRevenueEveryTimeAndDailyLoginOncePerDay() {
        // Two purchases with different order ids both reach Adjust as revenue events; prefs does
        // not hold them back.
        tracker.track(AnalyticsEvents.createPurchaseEvent("USD", 9.99, "order-1"))
        tracker.track(AnalyticsEvents.createPurchaseEvent("USD", 9.99, "order-2"))
        // app_login is once per day: the second call on the same day is held back, leaving one
        // Adjust line for its token and a today mark in prefs.
        tracker.track(AnalyticsEvents.appLogin)
        tracker.track(AnalyticsEvents.appLogin)

        assertEquals(2, logsContaining("revenue event c102ei not tracked"))
        assertEquals(1, logsContaining("event 1ejkk1 not tracked"))
        assertTrue(prefs.isEventReportedToday("app_login"))
    }

    private fun nextSensorsEvent(name: String): JSONObject {
        while (true) {
            // Events with other names are dropped rather than requeued, so a later wait for that
            // name would not see them.
            val event = sensorsEvents.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no $name event")
            if (event.optString("event") == name) return event
        }
    }

    /**
     * Counts matching lines, not occurrences within a line.
     */
    private fun logsContaining(text: String) = synchronized(logs) { logs.count { text in it } }
}
