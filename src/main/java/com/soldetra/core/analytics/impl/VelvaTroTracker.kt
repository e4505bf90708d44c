/*
 * Forwards AnalyticsManager calls to the VelvaTro SDK behind three flags. initialize checks config
 * and builds the SDK instance, and setUserId, clearUser and disableTracking then move
 * trackingEnabled and disabledByGdpr. Every event method passes through isReady, which needs all
 * three flags. trackSkuEvent and trackRegister0402 validate input before building string maps for
 * trackCustomEvent, and SDK results reach eventCallback, which only logs them.
 */
package com.soldetra.core.analytics.impl

import ai.velvatro.sdk.VelvaTro
import ai.velvatro.sdk.events.VelvaTroEvent
import ai.velvatro.sdk.request.event.VelvaTroCustomProperties
import ai.velvatro.sdk.request.response.EventResponse
import android.app.Activity
import android.content.Context
import com.soldetra.core.analytics.AnalyticsDebug
import com.soldetra.core.analytics.AnalyticsManager
import com.soldetra.core.analytics.VelvaTroAppKey
import com.soldetra.core.analytics.VelvaTroAppSecret
import com.soldetra.core.analytics.VelvaTroProjectId
import com.soldetra.core.analytics.VelvaTroRegisterType
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Singleton bridge to the VelvaTro SDK. Every call is a no-op until initialize succeeds and after
 * disableTracking. SDK exceptions are logged and swallowed, never rethrown.
 */
@Singleton
class VelvaTroTracker @Inject constructor(
    @param:ApplicationContext private val context: Context,
    @param:VelvaTroProjectId private val projectId: String,
    @param:VelvaTroAppKey private val appKey: String,
    @param:VelvaTroAppSecret private val appSecret: String,
    @param:AnalyticsDebug private val isDebug: Boolean,
) : AnalyticsManager {

    /**
     * Set only after autoInstance returns and never reset, so a failed or skipped initialize can
     * be retried while a successful one runs once.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Unlike initialized, this is cleared by clearUser and raised again by setUserId, so events
     * stop after a logout until a non-blank user id is set.
     */
    @Volatile
    private var trackingEnabled: Boolean = false

    /**
     * Nothing in this class sets it back to false, so once disableTracking runs, initialize,
     * setUserId, intents and events stay skipped for the life of the singleton.
     */
    @Volatile
    private var disabledByGdpr: Boolean = false

    // SDK 实例；清除用户身份时用于登出。
    @Volatile
    private var velvaTro: VelvaTro? = null

    /**
     * Passed to the SDK at setup and to every event build; both outcomes are only logged, so send
     * failures never reach callers.
     */
    private val eventCallback = object : VelvaTroEvent.VelvaTroEventCallback {
        override fun onSuccess(response: EventResponse) {
            Timber.tag(TAG).d("event callback success code=${response.code}, msg=${response.msg}")
        }

        override fun onFailure(code: Int, message: String) {
            Timber.tag(TAG).w("event callback failure code=$code, msg=$message")
        }
    }

    override fun initialize(cachedUserId: String?) {
        if (disabledByGdpr) {
            Timber.tag(TAG).d("skip initialize: VelvaTro disabled by GDPR")
            return
        }
        if (initialized.get()) return

        // Blank credentials leave initialized false, so each later call with the same values is
        // rejected here again instead of reaching the SDK.
        if (!hasValidConfig()) {
            trackingEnabled = false
            Timber.tag(TAG).w("VelvaTro disabled: blank projectId/appKey/appSecret")
            return
        }

        try {
            VelvaTro.withEventCallback(eventCallback)
            if (isDebug) {
                VelvaTro.enableLogger()
            }
            velvaTro = VelvaTro.autoInstance(
                context.applicationContext,
                projectId,
                appKey,
                appSecret,
                cachedUserId,
                eventCallback,
            )
            trackingEnabled = true
            // Flags are raised only after autoInstance returns; if it throws, the catch leaves
            // initialized false.
            initialized.set(true)
            // Must follow initialized.set(true), since setUserId returns early while
            // uninitialized; a null or blank cached id skips it.
            cachedUserId?.takeIf { it.isNotBlank() }?.let(::setUserId)
            Timber.tag(TAG).d("VelvaTro SDK initialized, user=${cachedUserId?.take(8)}")
        } catch (e: Exception) {
            trackingEnabled = false
            Timber.tag(TAG).w(e, "VelvaTro SDK initialization failed")
        }
    }

    override fun setUserId(userId: String) {
        if (userId.isBlank()) return
        if (disabledByGdpr || !initialized.get()) {
            Timber.tag(TAG).d("skip setUserId: VelvaTro not enabled")
            return
        }

        try {
            VelvaTro.setAppUserId(userId)
            // Re-enables tracking that clearUser switched off, e.g. a logout followed by a login
            // with a new id makes isReady true again.
            trackingEnabled = true
            Timber.tag(TAG).d("setUserId=${userId.take(8)}")
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "setUserId failed")
        }
    }

    /**
     * Runs without the initialized or GDPR checks; with no SDK instance logout is skipped, yet
     * finally still clears trackingEnabled, even when userLogout throws.
     */
    override fun clearUser() {
        try {
            velvaTro?.userLogout()
            Timber.tag(TAG).d("VelvaTro user identity cleared")
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "clearUser failed")
        } finally {
            trackingEnabled = false
        }
    }

    override fun disableTracking() {
        disabledByGdpr = true
        trackingEnabled = false
        clearUser()
        Timber.tag(TAG).d("VelvaTro tracking disabled")
    }

    override fun handleActivityIntent(activity: Activity) {
        if (disabledByGdpr) {
            Timber.tag(TAG).d("skip handleActivityIntent: VelvaTro disabled by GDPR")
            return
        }
        // Needs initialization but not trackingEnabled, so intents are still forwarded after
        // clearUser.
        if (!initialized.get()) return

        try {
            VelvaTro.setActivityIntent(activity)
            Timber.tag(TAG).d("forward intent to VelvaTro, data=${activity.intent?.dataString}")
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "handleActivityIntent failed")
        }
    }

    override fun trackBuiltInRegister(activity: Activity, userId: String) {
        // Uses the SDK's built-in register event instead of trackCustomEvent; the other register
        // fields are sent as empty strings and an empty array.
        if (userId.isBlank() || !isReady("trackBuiltInRegister")) return
        try {
            VelvaTro.DefaultEvent.register(
                activity,
                userId,
                "",
                "",
                arrayOf<String>(),
                "",
            ).build(eventCallback)
            Timber.tag(TAG).d("event=app_register, user=${userId.take(8)}")
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "trackBuiltInRegister failed")
        }
    }

    override fun trackRegister0402(activity: Activity, userId: String, type: VelvaTroRegisterType) {
        // A blank user id is dropped here; readiness is checked later in trackCustomEvent, which
        // sends user_id plus the enum's value as type.
        if (userId.isBlank()) return
        trackCustomEvent(
            activity = activity,
            eventName = EVENT_REGISTER_0402,
            properties = mapOf(
                PARAM_USER_ID to userId,
                PARAM_TYPE to type.value,
            ),
        )
    }

    override fun trackPayClick0402(activity: Activity, skuId: String) {
        trackSkuEvent(activity, EVENT_PAY_CLICK_0402, skuId)
    }

    override fun trackPaySuccess0402(activity: Activity, skuId: String) {
        trackSkuEvent(activity, EVENT_PAY_SUCCESS_0402, skuId)
    }

    fun trackOneOnOnePaySuccess0402(activity: Activity, skuId: String) {
        trackSkuEvent(activity, EVENT_ONE_ON_ONE_PAY_SUCCESS_0402, skuId)
    }

    private fun trackSkuEvent(activity: Activity, eventName: String, skuId: String) {
        // Trimmed before the blank check, e.g. " sku_9 " is sent as "sku_9", and "   " is skipped
        // with a warning.
        val value = skuId.trim()
        if (value.isBlank()) {
            Timber.tag(TAG).w("skip $eventName: blank sku_id")
            return
        }
        trackCustomEvent(activity, eventName, mapOf(PARAM_SKU_ID to value))
    }

    private fun trackCustomEvent(
        activity: Activity,
        eventName: String,
        properties: Map<String, String>,
    ) {
        if (!isReady(eventName)) return
        try {
            // Chains addKeyValue from an empty VelvaTroCustomProperties, using each returned value
            // as the next accumulator, in the map's iteration order.
            val customProperties = properties.entries.fold(VelvaTroCustomProperties()) { acc, (key, value) ->
                acc.addKeyValue(key, value)
            }
            VelvaTro.customEvent(activity, eventName)
                .setCustomProperties(customProperties)
                .build(eventCallback)
            Timber.tag(TAG).d("event=$eventName, params=$properties")
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "trackCustomEvent failed: $eventName")
        }
    }

    private fun hasValidConfig(): Boolean =
        projectId.isNotBlank() && appKey.isNotBlank() && appSecret.isNotBlank()

    private fun isReady(operation: String): Boolean {
        // All three must hold, so initialized alone is not enough: after clearUser trackingEnabled
        // is false and the operation is skipped with a debug log.
        val ready = !disabledByGdpr && trackingEnabled && initialized.get()
        if (!ready) {
            Timber.tag(TAG).d("skip $operation: VelvaTro not enabled")
        }
        return ready
    }

    companion object {
        private const val TAG = "VelvaTroTrack"
        private const val EVENT_REGISTER_0402 = "app_register_0402"
        private const val EVENT_PAY_CLICK_0402 = "app_pay_click_0402"
        private const val EVENT_PAY_SUCCESS_0402 = "app_pay_success_0402"
        private const val EVENT_ONE_ON_ONE_PAY_SUCCESS_0402 = "1v1_app_pay_success_0402"
        private const val PARAM_USER_ID = "user_id"
        private const val PARAM_TYPE = "type"
        private const val PARAM_SKU_ID = "sku_id"
    }
}
