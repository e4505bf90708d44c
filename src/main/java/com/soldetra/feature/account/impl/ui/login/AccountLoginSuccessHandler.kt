package com.soldetra.feature.account.impl.ui.login

import android.app.Activity
import android.content.Intent
import billing.BillingWarmUp
import com.soldetra.core.analytics.AnalyticsEvent
import com.soldetra.core.analytics.AnalyticsEvents
import com.soldetra.core.analytics.AnalyticsManager
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.AppsFlyerTracker
import com.soldetra.core.analytics.EventLogger
import com.soldetra.core.analytics.VelvaTroRegisterType
import com.soldetra.core.analytics.ext.RegisterResult
import com.soldetra.core.analytics.ext.RegisterType
import com.soldetra.core.analytics.ext.trackLoginResult
import com.soldetra.core.analytics.ext.trackLoginSuccess
import com.soldetra.core.analytics.ext.trackRegisterResult
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.auth.AccountPreferenceStorage
import com.soldetra.core.common.bean.UserInfo
import com.soldetra.core.communication.event.AccountSwitchEvent
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.UserLoginEvent
import com.soldetra.feature.pay.impl.service.BillingWarmUpTriggerImpl
import com.soldetra.pay.internal.CacheInvalidateReason
import app.deeplink.DeepLinkHandler
import app.config.RouterConfig
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Shared login-success handling: stores the credentials and user info, reports login and
 * registration analytics, resets the billing cache and opens the next screen.
 */
internal object LoginSuccessHandler {

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance is only used inside
     * synchronized. Locale.US keeps the date digits ASCII.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * Handle post-login setup, then finish the Activity.
     *
     * @param activity The calling Activity (used for context and finish)
     * @param params Login data parameters
     * @param analyticsTracker Analytics tracker
     * @param appsFlyerTracker Optional AppsFlyer tracker
     * @param uxCamTracker Optional event logger (UXCam)
     * @param velvaTroTracker Optional analytics manager for VelvaTro
     * @param billingWarmUp Optional billing warm-up for cache invalidation
     * @param eventBus Optional event bus for login state broadcasts
     */
    fun handleLoginSuccess(
        activity: Activity,
        params: LoginSuccessParams,
        analyticsTracker: AnalyticsTracker,
        appsFlyerTracker: AppsFlyerTracker?,
        uxCamTracker: EventLogger?,
        velvaTroTracker: AnalyticsManager?,
        billingWarmUp: BillingWarmUp?,
        eventBus: EventBus?
    ) {
        // 0. Capture previous userId before overwriting (for account switch detection)
        val previousUserId = AccountHelper.userInfo?.userId

        // 1. Store auth credentials
        AccountHelper.setToken(params.token, true)
        AppHelper.updateCommonParams(LoginSuccessHandlerTokenCopy)

        // 2. Store user config
        AccountHelper.setWeeklyGoal(params.weeklyGoal, true)
        AccountHelper.setNeedOnboarding(params.needOnboarding, true)
        AccountHelper.setVip(params.isVip, true)

        // 3. Update user info
        val userInfo = AccountHelper.userInfo ?: UserInfo()
        // userId, userType, vip and loginType are always overwritten, and loginType may become
        // null. Name and avatar change only when provided.
        userInfo.userId = params.userId
        userInfo.userName = params.userName ?: userInfo.userName
        userInfo.avatar = params.avatar ?: userInfo.avatar
        userInfo.userType = params.userType
        userInfo.isVip = params.isVip
        userInfo.loginType = params.loginType
        AccountHelper.userInfo = userInfo
        // Kept in memory and persisted, so both views of the user agree after login.
        AccountPreferenceStorage.persistUserInfo(userInfo)

        // 4. Set user identification in analytics
        analyticsTracker.login(params.userId)
        velvaTroTracker?.setUserId(params.userId)
        if (params.isNewUser) {
            AccountPreferenceStorage.persistIsNewUser()
        }

        // 4b. Broadcast login state change event
        eventBus?.tryPost(UserLoginEvent(params.userId))

        // 4c. Detect account switch: a different user was logged in before
        val isAccountSwitch = !previousUserId.isNullOrEmpty() && previousUserId != params.userId
        // A switch needs a non-empty earlier id that differs. For example, "a1" to "b2" is a
        // switch, while null to "b2" or "b2" to "b2" is not.
        if (isAccountSwitch) {
            eventBus?.tryPost(
                AccountSwitchEvent(previousUserId ?: "", params.userId)
            )
        }

        // 5. Invalidate billing cache and warm up for the new user
        if (billingWarmUp != null) {
            // billingWarmUp must be a BillingWarmUpTriggerImpl; any other implementation throws
            // ClassCastException here.
            val trigger = billingWarmUp as BillingWarmUpTriggerImpl
            Timber.d("BillingWarmUp: invalidateAndWarmUp called, isAccountSwitch=$isAccountSwitch")
            val reason = if (isAccountSwitch) CacheInvalidateReason.ACCOUNT_SWITCH else CacheInvalidateReason.LOGIN
            // The cache is invalidated before warmUp(), so the warm-up does not start from the
            // previous state.
            trigger.prefetchService.invalidateCache(reason)
            trigger.lastFetchTimeMs.set(0L)
            trigger.triggerWarmUp()
        }

        // 6. Track registration events for new users, login result otherwise
        params.loginType?.let { type ->
            if (params.isNewUser) {
                // first() throws NoSuchElementException if a new user's loginType matches no
                // registerTypes entry.
                val matchedRegisterType = RegisterTypes.registerTypes.first { it.value == type }
                analyticsTracker.trackRegisterResult(matchedRegisterType, RegisterResult.SUCCESS)
                analyticsTracker.track(
                    AnalyticsEvent("sign_up", "8f52dc", properties = mapOf("method" to type))
                )
                appsFlyerTracker?.trackRegistration(type)

                // 6b. Firebase register_success event
                uxCamTracker?.logEvent("signup_complete", null)

                // 6c. VelvaTro register events
                val turboRegisterType = VelvaTroRegisterType.entries
                    .firstOrNull { it.value == type.lowercase(Locale.US) }
                if (turboRegisterType != null) {
                    // VelvaTro failures are only logged and never stop the login flow.
                    runCatching {
                        velvaTroTracker?.trackBuiltInRegister(activity, params.userId)
                        velvaTroTracker?.trackRegister0402(activity, params.userId, turboRegisterType)
                    }.onFailure { throwable ->
                        Timber.tag("VelvaTroTrack").w(throwable, "track register event failed")
                    }
                }

                // 6d. Firebase user property signup_date
                uxCamTracker?.let {
                    val signupDate = synchronized(dateFormat) { dateFormat.format(Date()) }
                    it.setUserProperty("signup_date", signupDate)
                }

                // 6e. Social login detailed events
                when (type) {
                    // Exact, case-sensitive match; other login types get no detailed event.
                    RegisterType.GOOGLE.value -> analyticsTracker.track(AnalyticsEvents.loginGoogleDone)
                    RegisterType.FACEBOOK.value -> analyticsTracker.track(AnalyticsEvents.loginFacebookDone)
                    RegisterType.KAKAO.value -> analyticsTracker.track(AnalyticsEvents.loginKakaoDone)
                    RegisterType.PHONE.value -> analyticsTracker.track(AnalyticsEvents.loginPhoneDone)
                }
            } else {
                analyticsTracker.trackLoginResult(type)
            }
        }

        // 7. Track login success for returning users
        if (!params.isNewUser) {
            analyticsTracker.trackLoginSuccess()
        }

        // 8. Handle pending DeepLink after login for returning users (weeklyGoal > 0)
        if (!params.isNewUser && params.weeklyGoal > 0) {
            // Only returning users with a weekly goal above 0 get the pending deep link. If it is
            // consumed, the activity finishes without the navigation below.
            val deepLinkConsumed = DeepLinkHandler.handlePendingDeepLink(activity)
            if (deepLinkConsumed) {
                activity.finish()
                return
            }
        }

        // 9. Navigate based on onboarding requirement
        if (!params.needOnboarding) {
            // NEW_TASK plus CLEAR_TASK removes the login screens from the back stack. A route the
            // router doesn't know falls back to starting the activity by class name.
            val lost = RouteLost()
            RouterConfig.config.build("/main/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(activity, lost)
            if (lost.lost) {
                val intent = Intent().apply {
                    setClassName(activity, "com.soldetra.feature.main.impl.ui.MainActivity")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                activity.startActivity(intent)
            }
        } else {
            val lost = RouteLost()
            RouterConfig.config.build("/account/profile-setting").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(activity, lost)
            if (lost.lost) {
                val intent = Intent().apply {
                    setClassName(activity, "com.soldetra.feature.account.impl.ui.profile.ProfileSettingActivity")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                activity.startActivity(intent)
            }
        }
        // Reached after either navigation branch, so the login activity always closes here unless
        // the deep link already finished it.
        activity.finish()
    }
}

/** Tells whether the router knew the route: it answers null for every activity route it starts, so only onLost says it didn't. */
internal class RouteLost : NavCallback() {
    var lost = false

    override fun onArrival(postcard: Postcard?) {}

    override fun onLost(postcard: Postcard?) {
        lost = true
    }
}
