/*
 * Tests RemoteConfigManager with the billing and UXCam sections. init merges each section's
 * defaults into Firebase Remote Config, fetches once, and reports the result through its callback.
 * Each section then reads values back through a RemoteConfigTarget. Section rules are also checked
 * directly by giving apply a map-backed target, with no Firebase call involved.
 */
package com.soldetra.core.common.remoteconfig

import android.app.Application
import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.soldetra.core.analytics.ext.experimentGroup
import com.soldetra.core.analytics.impl.UXCamFeatureFlags
import com.soldetra.core.analytics.impl.UXCamRemoteConfigSection
import com.soldetra.pay.internal.BillingConfig
import com.soldetra.pay.internal.BillingRemoteConfig
import com.uxcam.UXCam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** M5: remote config init with the sections' defaults, the fetch result and the section rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigManagerTest {

    @Test
    fun initAppliesTheSectionsDefaultsAndReportsTheFetch() {
        // Both globals start away from their defaults, so only the sections' apply step can bring
        // them back to true and "14".
        BillingConfig.cacheEnabled = false
        UXCamFeatureFlags.minAndroidVersion = "99"
        var result: Result<Long>? = null

        RemoteConfigManager.init(listOf(BillingRemoteConfig, UXCamRemoteConfigSection)) { result = it }
        // Idled so a callback posted to the main looper has run before result is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(result!!.isSuccess)
        val rc = FirebaseRemoteConfig.getInstance()
        // A minimum fetch interval of one hour, 3600 s.
        assertEquals(3600L, rc.configSettings.minimumFetchIntervalInSeconds)
        assertEquals(1, rc.fetchCount)
        // init registers exactly one listener for config updates.
        assertEquals(1, rc.configUpdateListeners.size)
        assertEquals("control", rc.getString("billing_ab_group"))
        // The sections read the defaults back and apply them.
        assertTrue(BillingConfig.cacheEnabled)
        assertEquals("control", BillingConfig.abGroup)
        // The analytics experimentGroup also ends up as "control" after init.
        assertEquals("control", experimentGroup)
        assertEquals("14", UXCamFeatureFlags.minAndroidVersion)
    }

    @Test
    fun laterSectionWinsAKeyConflict() {
        val a = section("a", mapOf("x" to 1, "y" to true))
        val b = section("b", mapOf("x" to 2))

        // Defaults merge in list order, so for x, b's 2 replaces a's 1, while y, found only in a,
        // stays.
        val merged = RemoteConfigManager.mergeDefaults(listOf(a, b))

        assertEquals(mapOf("x" to 2, "y" to true), merged)
    }

    @Test
    fun uxcamSectionOptsOutWhenTheMinimumVersionRisesAboveTheDevice() {
        UXCamFeatureFlags.minAndroidVersion = "14"
        assertTrue(UXCamFeatureFlags.enabled) // Robolectric's Android 15

        // The remote minimum of 16 is above the device's 15, so the flag turns off and UXCam is
        // opted out.
        UXCamRemoteConfigSection.apply(target("uxcam_enable_android" to "16"))

        assertFalse(UXCamFeatureFlags.enabled)
        assertTrue(UXCam.isOptedOut())
    }

    @Test
    fun uxcamSectionFallsBackToTheDefaultForABlankValueButNotForText() {
        // A blank value falls back to the default 14, while text that is not a version, like
        // "off", turns the feature off.
        UXCamRemoteConfigSection.apply(target("uxcam_enable_android" to " "))
        assertEquals("14", UXCamFeatureFlags.minAndroidVersion)

        UXCamRemoteConfigSection.apply(target("uxcam_enable_android" to "off"))
        assertFalse(UXCamFeatureFlags.enabled)
    }

    private fun section(name: String, defaults: Map<String, Any>) = object : RemoteConfigSource {
        override val name = name
        override fun defaults() = defaults
        override fun apply(config: RemoteConfigTarget) = Unit
    }

    private fun target(vararg values: Pair<String, String>) = object : RemoteConfigTarget {
        // Missing keys read as an empty string, and getBoolean is true only for the exact text
        // "true".
        override fun getString(key: String) = values.toMap()[key] ?: ""
        override fun getBoolean(key: String) = getString(key) == "true"
    }
}
