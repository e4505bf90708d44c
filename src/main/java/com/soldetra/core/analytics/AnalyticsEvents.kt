/*
 * Defines the app's fixed catalogue of analytics events as AppEvent values, each naming a Firebase
 * event key, an Adjust event token, or both, plus a ReportStrategy and optional parameters. Events
 * with no explicit strategy take the AppEvent default, ONCE_PER_DEVICE. Two events depend on
 * runtime data, so factory functions build them: the purchase event carries amount and currency
 * both as Firebase params and as an Adjust Revenue, and the duration event is Adjust-only, with a
 * null firebaseKey. The init block runs when the object is first accessed, and it fails that
 * access if any two events share a dedupeKey.
 */
package com.soldetra.core.analytics

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The events are plain vals, so each one is created once on first access to the object and then
 * shared. The retention events D1, D3 and D7 differ only in key, token and the Int
 * days_since_first_open parameter (1, 3 or 7). The Apple login events have no adjustToken, so only
 * their Firebase key identifies them.
 */
object AnalyticsEvents {

    /**
     * APP打开
     */
    val appOpen = AppEvent(
        firebaseKey = "app_open",
        strategy = ReportStrategy.ALWAYS,
    )


    /**
     * APP启动（有效启动量）
     */
    val appLaunch = AppEvent(
        firebaseKey = "app_launch",
        adjustToken = "pwlttp",
    )

    /**
     * 首次打开登录页
     */
    val firstOpenLogin = AppEvent(
        firebaseKey = "first_open_login",
        adjustToken = "eguu1t",
    )

    /**
     * APP 登录成功（每日首次登录)
     */
    val appLogin = AppEvent(
        firebaseKey = "app_login",
        adjustToken = "1ejkk1",
        strategy = ReportStrategy.ONCE_PER_DAY,
    )

    /**
     * 有效注册
     */
    val appQualifiedRegister = AppEvent(
        firebaseKey = "app_qualified_register",
        adjustToken = "eb6mta"
    )

    /**
     * Google登录 - 点击
     */
    val loginGoogle = AppEvent(
        firebaseKey = "login_google",
        adjustToken = "gcz06g"
    )

    /**
     * Google登录 - 成功
     */
    val loginGoogleDone = AppEvent(
        firebaseKey = "login_google_done",
        adjustToken = "5sb2vq"
    )

    /**
     * Apple 登录 - 点击
     */
    val loginApple = AppEvent(
        firebaseKey = "login_apple"
    )

    /**
     * Apple 登录 - 成功
     */
    val loginAppleDone = AppEvent(
        firebaseKey = "login_apple_done"
    )

    /**
     * Facebook 登录 - 点击
     */
    val loginFacebook = AppEvent(
        firebaseKey = "login_facebook",
        adjustToken = "h129va"
    )

    /**
     * Facebook 登录 - 成功
     */
    val loginFacebookDone = AppEvent(
        firebaseKey = "login_facebook_done",
        adjustToken = "g3jju4"
    )

    /**
     * Kakao 登录 - 点击
     */
    val loginKakao = AppEvent(
        firebaseKey = "login_kakao",
        adjustToken = "757blt"
    )

    /**
     * Kakao 登录 - 成功
     */
    val loginKakaoDone = AppEvent(
        firebaseKey = "login_kakao_done",
        adjustToken = "y20s16"
    )

    /**
     * 短信登录 - 点击
     */
    val loginPhone = AppEvent(
        firebaseKey = "login_phone",
        adjustToken = "a53wnm"
    )

    /**
     * 短信登录 - 获取验证码
     */
    val loginPhoneCodeClick = AppEvent(
        firebaseKey = "login_phone_code_click",
        adjustToken = "f3r039"
    )

    /**
     * 短信登录 - 成功
     */
    val loginPhoneDone = AppEvent(
        firebaseKey = "login_phone_done",
        adjustToken = "kwwdrr"
    )

    /**
     * 7天优惠试用 - 曝光
     */
    val trialSevenDayView = AppEvent(
        firebaseKey = "trial_7d_view",
        adjustToken = "xy4fst"
    )

    /**
     * 7天优惠试用 - 点击
     */
    val trialSevenDayPaidClick = AppEvent(
        firebaseKey = "trial_7d_paid_click",
        adjustToken = "1hzfv5"
    )

    /**
     * 7天优惠试用 - 支付成功
     */
    val trialSevenDayPaidSuccess = AppEvent(
        firebaseKey = "trial_7d_paid_success",
        adjustToken = "l12dwx"
    )

    /**
     * APP打开-付费页
     */
    val appPayView = AppEvent(
        firebaseKey = "app_pay_view",
        adjustToken = "6gvptt",
        strategy = ReportStrategy.ALWAYS
    )

    /**
     * APP点击-付费页
     */
    val appPayClick = AppEvent(
        firebaseKey = "app_pay_click",
        adjustToken = "6acdud",
        strategy = ReportStrategy.ALWAYS
    )

    /**
     * D1留存
     */
    val appRetentionD1 = AppEvent(
        firebaseKey = "app_retention_d1",
        adjustToken = "54v0uc",
        params = mapOf("days_since_first_open" to 1)
    )

    /**
     * D3留存
     */
    val appRetentionD3 = AppEvent(
        firebaseKey = "app_retention_d3",
        adjustToken = "xkdi3h",
        params = mapOf("days_since_first_open" to 3)
    )

    /**
     * D7留存
     */
    val appRetentionD7 = AppEvent(
        firebaseKey = "app_retention_d7",
        adjustToken = "v4nhnb",
        params = mapOf("days_since_first_open" to 7)
    )

    /**
     * 用户留存时长（仅 Adjust，含登录时的 用户标识）
     */
    fun createUserDurationEvent(
        durationSeconds: Long,
        userId: String
    ): AppEvent = AppEvent(
        firebaseKey = null,
        adjustToken = "jqmf7o",
        strategy = ReportStrategy.ALWAYS,
        params = mapOf(
            "user_id" to userId,
            "duration" to durationSeconds.toString()
        )
    )

    /**
     * 订单支付成功
     */
    fun createPurchaseEvent(
        currency: String,
        amount: Double,
        orderId: String
    ): AppEvent = AppEvent(
        adjustRevenue = Revenue(amount, currency),
        firebaseKey = FirebaseAnalytics.Event.PURCHASE,
        adjustToken = "c102ei",
        strategy = ReportStrategy.ALWAYS,
        params = mapOf(
            FirebaseAnalytics.Param.VALUE to amount,
            FirebaseAnalytics.Param.CURRENCY to currency,
            FirebaseAnalytics.Param.TRANSACTION_ID to orderId
        )
    )

    /**
     * 注册成功
     */
    val completeRegistration = AppEvent(
        firebaseKey = "sign_up",
        adjustToken = "8f52dc",
        strategy = ReportStrategy.ONCE_PER_DEVICE,
        params = mapOf(
            FirebaseAnalytics.Param.METHOD to "_"
        )
    )

    // 校验所有事件的去重 key 不重复
    init {
        // Every event must be named in this list by hand, so a val or factory that is not listed
        // here is never checked. Calling the two factories is enough because dedupeKey reads only
        // firebaseKey, then adjustToken, and neither depends on the arguments: the purchase event
        // yields the Firebase PURCHASE constant, and the duration event, having no firebaseKey,
        // yields its adjustToken. groupBy collects equal keys; if two events both used
        // "login_google", that group has size 2 and passes the filter, so duplicates becomes
        // {"login_google"}. This block must stay below all the vals, because init blocks and
        // property initializers run in textual order.
        val duplicates = listOf(
            appOpen,
            appLaunch,
            firstOpenLogin,
            appLogin,
            appQualifiedRegister,
            loginGoogle,
            loginGoogleDone,
            loginApple,
            loginAppleDone,
            loginFacebook,
            loginFacebookDone,
            loginKakao,
            loginKakaoDone,
            loginPhone,
            loginPhoneCodeClick,
            loginPhoneDone,
            trialSevenDayView,
            trialSevenDayPaidClick,
            trialSevenDayPaidSuccess,
            appPayView,
            appPayClick,
            appRetentionD1,
            appRetentionD3,
            appRetentionD7,
            completeRegistration,
            createPurchaseEvent("", 0.0, ""),
            createUserDurationEvent(0L, "")
        ).map { it.dedupeKey }
            .groupBy { it }
            .filter { it.value.size > 1 }
            .keys
        // check throws IllegalStateException listing the clashing keys, so initialization of
        // AnalyticsEvents fails and every later access to it fails too.
        check(duplicates.isEmpty()) { "AppEvents dedupeKey 冲突: $duplicates" }
    }
}
