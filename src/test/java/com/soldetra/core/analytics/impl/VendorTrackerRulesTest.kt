/*
 * Checks the gating rules of VelvaTroTracker and UXCamTracker by reading back what reached the
 * VelvaTro and UXCam classes, which keep their events, occluded views and config. VelvaTro.events
 * outlives a single test, so the VelvaTro tests measure from its size at their start rather than
 * from zero. The UXCam tests pass a view tree, events and a version flag through the tracker and
 * inspect UXCam's lists.
 */
package com.soldetra.core.analytics.impl

import ai.velvatro.sdk.VelvaTro
import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import com.soldetra.core.analytics.VelvaTroRegisterType
import com.uxcam.UXCam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Rules of the VelvaTro and UXCam trackers, read back from the SDK stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VendorTrackerRulesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun velvaTroSendsOnlyWhileEnabledAndGdprStopsItForGood() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val tracker = VelvaTroTracker(app, "project", "key", "secret", false)
        // Re-reads the list on each call, so the sizes before and after can be compared.
        val sent = { VelvaTro.events.map { it.name to it.properties } }
        val before = sent().size

        tracker.trackPayClick0402(activity, " sku-1 ") // not initialized yet: dropped
        tracker.initialize("user-1")
        // The padded sku arrives trimmed as sku-1, and a sku that is blank once trimmed is
        // dropped.
        tracker.trackPayClick0402(activity, " sku-1 ")
        tracker.trackPaySuccess0402(activity, "  ") // blank sku: dropped
        tracker.trackRegister0402(activity, "user-1", VelvaTroRegisterType.KAKAO)
        // After clearUser nothing is sent until setUserId gives a user again.
        tracker.clearUser()
        tracker.trackPaySuccess0402(activity, "sku-2") // after logout: dropped
        tracker.setUserId("user-2")
        tracker.trackPaySuccess0402(activity, "sku-3")
        // disableTracking outlasts a later setUserId, so sku-4 never reaches the SDK.
        tracker.disableTracking()
        tracker.setUserId("user-3")
        tracker.trackPaySuccess0402(activity, "sku-4") // GDPR: dropped for good

        assertEquals(
            listOf(
                "app_pay_click_0402" to mapOf("sku_id" to "sku-1"),
                "app_register_0402" to mapOf("user_id" to "user-1", "type" to "kakao"),
                "app_pay_success_0402" to mapOf("sku_id" to "sku-3"),
            ),
            sent().drop(before),
        )
        // The last event carries user-2, so setUserId also changes the id sent with events.
        assertEquals("user-2", VelvaTro.events.last().appUserId)
    }

    @Test
    fun velvaTroStaysOffWithABlankConfig() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // With an empty key the tracker sends nothing after initialize, setUserId or a register
        // call.
        val tracker = VelvaTroTracker(app, "project", "", "secret", false)
        val before = VelvaTro.events.size

        tracker.initialize(null)
        tracker.setUserId("user-1")
        tracker.trackBuiltInRegister(activity, "user-1")

        assertEquals(before, VelvaTro.events.size)
    }

    @Test
    fun uxcamOccludesOnlyViewsWithTheSensitiveTag() {
        val tracker = UXCamTracker(app, "uxcam-key", false)
        val root = FrameLayout(app)
        val inner = FrameLayout(app)
        val secret = TextView(app).apply { tag = "UXCamOccludeSensitiveView" }
        val plain = TextView(app).apply { tag = "other" }
        inner.addView(secret)
        root.addView(inner)
        root.addView(plain)

        // The search goes into nested ViewGroups: the tagged TextView inside inner is found, while
        // inner itself and the untagged sibling are not occluded.
        tracker.occludeTaggedViews(root)

        assertTrue(UXCam.getOccludedViews().contains(secret))
        assertFalse(UXCam.getOccludedViews().contains(plain))
        assertFalse(UXCam.getOccludedViews().contains(inner))
    }

    @Test
    fun uxcamStartsWithItsKeyAndLogsEventsWithAndWithoutProperties() {
        // A minimum of 14 keeps UXCamFeatureFlags enabled on Robolectric's Android 15. The flag is
        // global, so it is set here rather than taken from an earlier test.
        UXCamFeatureFlags.minAndroidVersion = "14"
        val tracker = UXCamTracker(app, "uxcam-key", false)

        tracker.initialize()
        // A null property map is logged as an empty one.
        tracker.logEvent("app_open", null)
        tracker.logEvent("signup", mapOf("method" to "google"))

        // Only the two newest entries are read, whatever earlier tests logged.
        val last = UXCam.getLoggedEvents().takeLast(2)
        assertEquals("app_open", last[0].name)
        assertTrue(last[0].properties.isEmpty())
        assertEquals(mapOf("method" to "google"), last[1].properties)
        assertEquals("uxcam-key", UXCam.getConfig().appKey)
        // initialize also turns on occlusion of all text fields.
        assertTrue(UXCam.isOccludeAllTextFields())
        // No UXCam service here to verify the key.
        assertFalse(tracker.isVerified())
    }
}
