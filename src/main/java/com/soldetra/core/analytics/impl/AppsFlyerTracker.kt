/*
 * Wraps the AppsFlyer SDK singleton as the app's AppsFlyer tracker. initialize sets debug logging
 * and ad-identifier use, subscribes the deep-link listener, then inits and starts the SDK with the
 * injected dev key. Every tracking method goes through the private logEvent, which hands an event
 * name and an optional parameter map to the SDK and logs them under TAG. A found deep link is
 * itself reported as an event through that same path. The tracking methods do not check whether
 * initialize has run; each calls the SDK instance directly.
 */
package com.soldetra.core.analytics.impl

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.soldetra.core.analytics.AnalyticsDebug
import com.soldetra.core.analytics.AppsFlyerDevKey
import com.soldetra.core.analytics.AppsFlyerTracker2
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * AppsFlyer SDK 追踪器
 *
 * 说明：
 * - 负责 AppsFlyer SDK 初始化、Deep Link 监听、事件上报、Uninstall Token 注册
 */
@Singleton
class AppsFlyerTracker @Inject constructor(
    @ApplicationContext private val context: Context,
    @AppsFlyerDevKey private val devKey: String,
    @AnalyticsDebug private val isDebug: Boolean
) : AppsFlyerTracker2 {
    companion object {
        private const val TAG = "AppsFlyerTrack"
        // Deep Link 事件名
        private const val EVENT_DEEP_LINK_RECEIVED = "appsflyer_deep_link_received"
        private const val PARAM_DEEP_LINK_VALUE = "appsflyer_deep_link_value"
        private const val PARAM_DEEP_LINK_RAW = "appsflyer_deep_link_raw"

        // 事件名
        private const val EVENT_ENTER_CLASSROOM = "enter_classroom"
        private const val EVENT_COMPLETE_ONBOARDING = "complete_onboarding"
        private const val EVENT_CLICK_RETENTION_POPUP = "click_retention_popup"
        private const val EVENT_VIEW_RETENTION_POPUP = "view_retention_popup"

        // 参数名（AppsFlyer)
        private const val PARAM_SUBSCRIPTION_TYPE = "af_subscription_type"

        // 参数名（通用/内部）
        private const val PARAM_CHILD_LEVEL = "child_level"
        private const val PARAM_POPUP_TYPE = "popup_type"
        private const val PARAM_ACTION = "action"
    }

    /**
     * Any exception from configuration, init or start is caught and logged, so a failed setup does
     * not reach the caller but may leave the SDK unstarted.
     */
    fun initialize() {
        try {
            // With isDebug false the advertising identifiers are disabled and SDK debug logging is
            // off; a debug build (isDebug true) turns on both debug logging and identifier use.
            val afInstance = AppsFlyerLib.getInstance()

            // 设置调试模式
            afInstance.setDebugLog(isDebug)

            // 非调试模式下禁用广告标识符
            afInstance.setDisableAdvertisingIdentifiers(!isDebug)

            // 订阅 Deep Link 监听
            afInstance.subscribeForDeepLink(deepLinkListener)

            // 初始化并启动
            AppsFlyerLib.getInstance().init(devKey, null, context)
            // The listener is subscribed above before init and start, so it is already registered
            // when the SDK starts.
            AppsFlyerLib.getInstance().start(context)

            Timber.d("AppsFlyer SDK initialized")
        } catch (e: Exception) {
            Timber.e(e, "AppsFlyer SDK initialization failed")
        }
    }

    /**
     * 停止 SDK（GDPR）
     */
    fun stop() {
        AppsFlyerLib.getInstance().stop(true, context)
        Timber.d("AppsFlyer SDK stopped (GDPR)")
    }

    /**
     * Single path for every event in this class; params defaults to null, so parameterless events
     * such as the retention-popup view send no map at all. The debug line prints the whole map,
     * deep-link values included.
     */
    private fun logEvent(eventName: String, params: Map<String, Any>? = null) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, params)
        Timber.tag(TAG).d("AppsFlyer event=$eventName, params=$params")
    }

    /**
     * 将推送 Token 注册到 AppsFlyer，用于 Uninstall 归因
     */
    override fun updatePushToken(token: String) {
        // Only a confirmation is logged; the token itself is kept out of the log line.
        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token)
        Timber.tag(TAG).d("AppsFlyer uninstall token registered")
    }

    // ==================== Deep Link 处理 ====================

    /**
     * AppsFlyer Deep Link 回调
     * - FOUND：上报 Deep Link 事件
     * - NOT_FOUND / ERROR：仅日志记录
     */
    private val deepLinkListener = DeepLinkListener { result ->
        when (result.status) {
            DeepLinkResult.Status.FOUND -> {
                // deepLinkValue can be null; it is replaced by an empty string below because
                // logEvent's Map<String, Any> does not accept null values.
                val deepLinkValue = result.deepLink.deepLinkValue
                // The raw parameter is the DeepLink object's toString form, so it holds whatever
                // that string includes rather than just the value.
                val deepLinkRaw = result.deepLink.toString()
                Timber.i("AppsFlyerTrack: DeepLink found, value=$deepLinkValue, link=$deepLinkRaw")
                logEvent(
                    EVENT_DEEP_LINK_RECEIVED,
                    mapOf(
                        PARAM_DEEP_LINK_VALUE to (deepLinkValue ?: ""),
                        PARAM_DEEP_LINK_RAW to deepLinkRaw
                    )
                )
            }

            // NOT_FOUND and ERROR only produce log lines and send no event; any other status falls
            // into the empty else branch.
            DeepLinkResult.Status.NOT_FOUND -> {
                Timber.d("AppsFlyerTrack: DeepLink not found")
            }

            DeepLinkResult.Status.ERROR -> {
                Timber.w("AppsFlyerTrack: DeepLink error: ${result.error}")
            }

            else -> {}
        }
    }

    // ==================== 业务事件上报 ====================

    override fun trackEnterClassroom(lessonId: String) {
        logEvent(EVENT_ENTER_CLASSROOM, mapOf("af_content_id" to lessonId))
    }

    /**
     * A null childLevel yields an empty map, not null, so the event is still sent with no
     * parameters; "beginner" becomes {child_level=beginner}.
     */
    fun trackOnboardingComplete(childLevel: String?) {
        val params = buildMap {
            if (childLevel != null) put(PARAM_CHILD_LEVEL, childLevel)
        }
        logEvent(EVENT_COMPLETE_ONBOARDING, params)
    }

    override fun trackStartTrial(price: Double, currency: String) {
        logEvent("af_start_trial", mapOf(
            "af_price" to price,
            "af_currency" to currency
        ))
    }

    /**
     * Revenue goes under af_revenue here, while trial and checkout use af_price; subscriptionType
     * shares the af_subscription_type key with checkout.
     */
    override fun trackSubscribe(revenue: Double, currency: String, contentId: String, subscriptionType: String) {
        logEvent("af_subscribe", mapOf(
            "af_revenue" to revenue,
            "af_currency" to currency,
            "af_content_id" to contentId,
            PARAM_SUBSCRIPTION_TYPE to subscriptionType
        ))
    }

    override fun trackInitiatedCheckout(contentId: String, price: Double, currency: String, subscriptionType: String) {
        logEvent("af_initiated_checkout", mapOf(
            "af_content_id" to contentId,
            "af_price" to price,
            "af_currency" to currency,
            PARAM_SUBSCRIPTION_TYPE to subscriptionType
        ))
    }

    override fun trackRegistration(method: String) {
        logEvent("af_complete_registration", mapOf("af_registration_method" to method))
    }

    override fun trackRetentionPopupView() {
        logEvent(EVENT_VIEW_RETENTION_POPUP)
    }

    /**
     * action is always included and popupType only when non-null, so ("close", null) sends
     * {action=close}.
     */
    override fun trackRetentionPopupClick(action: String, popupType: String?) {
        logEvent(EVENT_CLICK_RETENTION_POPUP, buildMap {
            put(PARAM_ACTION, action)
            if (popupType != null) put(PARAM_POPUP_TYPE, popupType)
        })
    }
}
