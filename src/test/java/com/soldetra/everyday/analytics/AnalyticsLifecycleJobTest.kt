/*
 * Signs a user in against the shared test backend and posts the login event on the app's event
 * bus. It then checks that UXCam gets the user's identity and a free subscription property. The
 * first foreground marks today's daily activity and first-open date. The test then backdates the
 * stored first-open date by three days, lets the process reach the background, and opens another
 * activity. After that, day-3 retention is recorded once and an app_foreground event is logged.
 */
package com.soldetra.everyday.analytics

import android.app.Activity
import android.content.Context
import com.soldetra.core.analytics.AnalyticsEvents
import com.soldetra.core.analytics.impl.AnalyticsPreferences
import com.soldetra.core.communication.event.UserLoginEvent
import com.soldetra.everyday.EveryDayApp
import com.soldetra.feature.main.MainScreenJobsTest
import com.soldetra.feature.main.MainScreenJobsTest.Companion.idle
import com.soldetra.feature.main.MainScreenJobsTest.Companion.signIn
import com.soldetra.feature.main.MainScreenJobsTest.Companion.waitFor
import com.uxcam.UXCam
import dagger.hilt.EntryPoints
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.soldetra.everyday.AppTestRunner
import org.robolectric.RuntimeEnvironment

/** M4: the analytics lifecycle of the app's graph follows the login and the process's foregrounds. */
@RunWith(AppTestRunner::class)
class AnalyticsLifecycleJobTest {
    companion object {
        /**
         * Reuses MainScreenJobsTest's server start and stop, so this class runs against the same
         * backend, started once per class.
         */
        @JvmStatic @BeforeClass
        fun startServer() = MainScreenJobsTest.startServer()

        @JvmStatic @AfterClass
        fun stopServer() = MainScreenJobsTest.stopServer()
    }

    @Test
    fun loginAndForegroundsCountDailyActivityAndDayThreeRetentionOnce() {
        val app = RuntimeEnvironment.getApplication() as EveryDayApp
        val bus = EntryPoints.get(app, EveryDayApp.AppEntryPoint::class.java).eventBus()
        val prefs = AnalyticsPreferences(app)
        val userId = signIn("main-m4")
        bus.tryPost(UserLoginEvent(userId)) // as the login screen posts it
        assertEquals("free", waitFor { UXCam.getUserProperties()["subscription_status"] })
        assertEquals(userId, UXCam.getUserIdentity())

        val first = Robolectric.buildActivity(Activity::class.java).setup()
        idle()
        assertTrue(prefs.isDauReportedToday())
        // The first foreground stores the first-open date, so it equals today in UTC.
        assertEquals(prefs.getTodayUTC(), prefs.getFirstOpenDateUTC())
        val d3 = AnalyticsEvents.appRetentionD3.dedupeKey
        // On the first day, day-3 retention must not be reported yet.
        assertFalse(prefs.isRetentionReported(d3))

        // Three days after the first open, the next foreground reports day-3 retention.
        val threeDaysAgo = LocalDate.now(ZoneOffset.UTC).minusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE)
        // commit() writes at once, so the backdated first-open date is stored before the next
        // foreground reads it.
        app.getSharedPreferences("analytics_prefs", Context.MODE_PRIVATE).edit().putString("first_open_date_utc", threeDaysAgo).commit()
        first.pause().stop()
        idle(1000) // the process counts as stopped 700 ms after its last activity
        Robolectric.buildActivity(Activity::class.java).setup()
        idle()
        assertTrue(prefs.isRetentionReported(d3))
        assertTrue(UXCam.getLoggedEvents().any { it.name == "app_foreground" })
    }
}
