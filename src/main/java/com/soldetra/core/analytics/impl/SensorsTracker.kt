/*
 * Starts the Sensors Data SDK from an injected server URL and app id, then registers super
 * properties that are attached to every later event. isInitialized becomes true only after the SDK
 * has started and the common properties are registered, so a blank URL or an exception during
 * startup leaves it false. Every public method checks that flag first: track and trackInstallation
 * return false when they skip, and the others return silently. After startup, all calls go through
 * SensorsDataAPI.sharedInstance().
 */
package com.soldetra.core.analytics.impl

import android.content.Context
import com.soldetra.core.analytics.AnalyticsAppId
import com.soldetra.core.analytics.AnalyticsDebug
import com.soldetra.core.analytics.SensorsServerUrl
import com.soldetra.core.common.AppHelper
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject
import timber.log.Timber

@Singleton
class SensorsTracker @Inject constructor(
    @ApplicationContext private val context: Context,
    @AnalyticsDebug private val isDebug: Boolean,
    @SensorsServerUrl private val serverUrl: String,
    @AnalyticsAppId private val appId: String
) {
    private var isInitialized = false
    companion object {
        private const val PRODUCT_NAME = "daily"
    }


    fun initialize() {
        if (isInitialized) return
        // isBlank also rejects a whitespace-only URL; returning here keeps the flag false, so
        // every later call becomes a no-op.
        if (serverUrl.isBlank()) {
            Timber.w("Sensors server URL is empty, skipping initialization")
            return
        }

        val options = SAConfigOptions(serverUrl).apply {
            // 自动采集：启动、退出、点击、页面浏览
            setAutoTrackEventType(15)
            enableTrackPageLeave(true, true)
            // Kids Compliance: disable deviceId
            disableDeviceId()

            // 使用安装 ID 作为匿名 ID
            setAnonymousId(AppHelper.installationIdValue)

            if (isDebug) {
                enableLog(true)
            }
        }
        SensorsDataAPI.startWithConfigOptions(context, options)

        // Common properties are registered before the flag is set; registerCommonProperties calls
        // the SDK directly and does not depend on the flag.
        registerCommonProperties()
        isInitialized = true
        Timber.d("Sensors SDK initialized (Kids Compliance: deviceId disabled)")
    }

    fun registerSuperProperties(properties: Map<String, Any?>) {
        if (!isInitialized) return
        SensorsDataAPI.sharedInstance().registerSuperProperties(JSONObject(properties))
    }

    /**
     * Returns true once the event is handed to the SDK, not when it is delivered; a null
     * properties map reaches the SDK as a null JSONObject.
     */
    fun track(eventName: String, properties: Map<String, Any?>? = null): Boolean {
        if (!isInitialized) {
            Timber.w("[SensorsTrack] not initialized, event $eventName not tracked")
            return false
        }

        val jsonObject = properties?.let { JSONObject(it) }
        SensorsDataAPI.sharedInstance().track(eventName, jsonObject)
        return true
    }

    fun trackInstallation(): Boolean {
        if (!isInitialized) {
            Timber.w("[SensorsTrack] not initialized, \$AppInstall not tracked")
            return false

        }

        SensorsDataAPI.sharedInstance().trackAppInstall()
        return true

    }

    fun login(userId: String) {
        if (!isInitialized) return
        SensorsDataAPI.sharedInstance().login(userId)
    }

    fun logout() {
        if (!isInitialized) return
        SensorsDataAPI.sharedInstance().logout()
    }

    fun setUserProfile(properties: Map<String, Any?>) {
        if (!isInitialized) return
        SensorsDataAPI.sharedInstance().profileSet(JSONObject(properties))
    }

    /**
     * 注册全局公共属性
     */
    private fun registerCommonProperties() {
        val language = Locale.getDefault().language
        val clientVersion = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
                .versionName ?: "unknown"
        } catch (e: Exception) {
            "unknown"
        }
        // The business tag separates debug from release traffic, so a debug build reports
        // "app-daily-android-test".
        val business = if (isDebug) {
            "app-daily-android-test"
        } else {
            "app-daily-android"
        }

        // client joins the product name and version, so versionName "2.3.0" gives "daily 2.3.0"
        // and an unreadable or null version gives "daily unknown".
        val properties = mapOf(
            "product" to PRODUCT_NAME,
            "platform" to "android",
            "client" to "$PRODUCT_NAME $clientVersion",
            "appId" to appId,
            "lang" to language,
            "business" to business
        )
        SensorsDataAPI.sharedInstance().registerSuperProperties(JSONObject(properties))
        Timber.d("Sensors common properties registered: $properties")
    }
}
