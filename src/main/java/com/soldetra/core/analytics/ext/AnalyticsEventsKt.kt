/*
 * Turns app actions (sign-in, paywalls, lessons, billing diagnostics, OTP, profile and more) into
 * analytics records by building an event object or a block and handing it to one of three tracker
 * channels: trackPageView, trackClick or trackTrigger. Many functions pass a block whose body
 * calls a same-named function on the block's receiver, capturing this function's arguments.
 * Several functions also call track() with an AnalyticsEvents constant after the main record, so
 * one action yields two records in that order. The only shared state is the mutable
 * experimentGroup string.
 */
@file:JvmName("AnalyticsEventsKt")

package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.AnalyticsEvents
import com.soldetra.core.analytics.AnalyticsTracker
import kotlin.jvm.Volatile

@Volatile
public var experimentGroup: String = "control"

/**
 * The page name is fixed to "home", so every call logs the same page view.
 */
public fun AnalyticsTracker.trackHomePageView(): Unit = trackPageView(HomePageViewEvent("home"))

public fun AnalyticsTracker.trackHomeUserCenter(): Unit = trackClick(HomeUserCenterEvent)

public fun AnalyticsTracker.trackRegisterCompleted(): Unit = trackClick(RegisterCompletedEvent)

/**
 * The click event always goes first, carrying both type and source; a null source is passed
 * through as is.
 */
public fun AnalyticsTracker.trackRegisterClick(type: RegisterType, source: GoogleSignInPageSource?): Unit {
    trackClick(RegisterClickEvent(type, source))
    // GOOGLE, APPLE, FACEBOOK, KAKAO and PHONE each add one matching login event after the click;
    // any other RegisterType logs only the click, through the empty else branch.
    when (type) {
        RegisterType.GOOGLE -> track(AnalyticsEvents.loginGoogle)
        RegisterType.APPLE -> track(AnalyticsEvents.loginApple)
        RegisterType.FACEBOOK -> track(AnalyticsEvents.loginFacebook)
        RegisterType.KAKAO -> track(AnalyticsEvents.loginKakao)
        RegisterType.PHONE -> track(AnalyticsEvents.loginPhone)
        else -> {}
    }
}

/**
 * Step one of the register flow goes through the trigger channel, not the click channel used by
 * the register click.
 */
public fun AnalyticsTracker.trackRegisterFlowStep1(type: RegisterType): Unit =
    trackTrigger(RegisterFlowStep1Event(type))

public fun AnalyticsTracker.trackReportButton(type: String): Unit = trackClick(ReportButtonEvent(type))

/**
 * The block runs against whatever receiver trackClick supplies; courseId is captured from this
 * call, so the block sees the value passed here.
 */
public fun AnalyticsTracker.trackRadioTypeClick(courseId: Long): Unit = trackClick { this.trackRadioTypeClick(courseId) }

public fun AnalyticsTracker.trackRadioAgeClick(courseId: Long): Unit = trackClick { this.trackRadioAgeClick(courseId) }

public fun AnalyticsTracker.trackRadioButtonClick(isPlay: Boolean): Unit =
    trackClick { this.trackRadioButtonClick(isPlay) }

/**
 * Listen time is sent as a trigger, unlike the other radio functions, which are clicks.
 */
public fun AnalyticsTracker.trackRadioListenTime(courseId: Long): Unit = trackTrigger { this.trackRadioListenTime(courseId) }

public fun AnalyticsTracker.trackRadioBlankClick(): Unit = trackClick { this.trackRadioBlankClick() }

/**
 * Two records per view: the page view keeps the source, while the appPayView event that follows is
 * the same whatever the source.
 */
public fun AnalyticsTracker.trackPaywallView(source: PaywallSource): Unit {
    trackPageView(PaywallViewEvent(source))
    track(AnalyticsEvents.appPayView)
}

/**
 * Same two-record pattern as the view: a click with source and plan, then a generic appPayClick
 * event.
 */
public fun AnalyticsTracker.trackPaywallClick(source: PaywallSource, plan: String): Unit {
    trackClick(PaywallClickEvent(source, plan))
    track(AnalyticsEvents.appPayClick)
}

/**
 * The event constructor takes result first and source third, so the parameters are reordered here;
 * reason and errorCode stay null unless the caller passes them.
 */
public fun AnalyticsTracker.trackPaywallResult(
    source: PaywallSource,
    result: PayResult,
    plan: String,
    reason: PayFailReason? = null,
    errorCode: Int? = null,
): Unit = trackTrigger(PaywallResultEvent(result, plan, source, reason, errorCode))

/**
 * Only source, errorCode and message come from the caller, in the second, fourth and fifth slots;
 * the other slots are fixed to null, false, 0 and null.
 */
public fun AnalyticsTracker.trackPaywallPriceLost(
    source: PaywallSource,
    errorCode: Int,
    message: String?,
): Unit = trackTrigger(
    PaywallPriceLostEvent(null, source, false, errorCode, message, null, 0, null)
)

/**
 * Logs only loginPhone, the same constant that trackRegisterClick(PHONE) and
 * trackPhoneRegisterInput also emit, so a flow that calls more than one of them logs loginPhone
 * more than once.
 */
public fun AnalyticsTracker.trackPhoneLoginStart(): Unit {
    track(AnalyticsEvents.loginPhone)
}

public fun AnalyticsTracker.trackRetentionView(source: PaywallSource): Unit =
    trackPageView(RetentionViewEvent(source))

public fun AnalyticsTracker.trackRetentionClick(source: PaywallSource, plan: String): Unit =
    trackClick(RetentionClickEvent(source, plan))

public fun AnalyticsTracker.trackRetentionClose(source: PaywallSource, plan: String): Unit =
    trackClick(RetentionCloseEvent(source, plan))

/**
 * The last two fields of the retention result are always null.
 */
public fun AnalyticsTracker.trackRetentionResult(
    source: PaywallSource,
    result: PayResult,
    plan: String,
): Unit = trackTrigger(RetentionResultEvent(result, plan, source, null, null))

public fun AnalyticsTracker.trackCoursePreviewClick(buttonContent: String): Unit =
    trackClick(CoursePreviewClickEvent(buttonContent))

public fun AnalyticsTracker.trackDinoGreetView(greetContent: String): Unit =
    trackPageView(DinoGreetViewEvent(greetContent))

/**
 * lessonNumber is the only non-nullable input; the three nullable values are passed through
 * unchanged.
 */
public fun AnalyticsTracker.trackLessonListPageView(
    lessonId: String?,
    targetLang: String?,
    lessonNumber: Int,
    sceneCode: String?,
): Unit = trackPageView(
    LessonListPageViewEvent(lessonId, targetLang, lessonNumber, sceneCode)
)

public fun AnalyticsTracker.trackRecommendCardView(
    courseId: String,
    courseType: String,
    hasLessonPlan: Boolean,
): Unit = trackPageView(
    RecommendCardViewEvent(courseId, courseType, hasLessonPlan)
)

public fun AnalyticsTracker.trackLessonCardClick(
    lessonId: String,
    targetLang: String?,
    sceneCode: String?,
): Unit = trackClick(LessonCardClickEvent(lessonId, targetLang, sceneCode))

/**
 * The end of the five-minute session is recorded as a page view, not as a trigger.
 */
public fun AnalyticsTracker.track5MinEnd(): Unit = trackPageView(FiveMinEndEvent)

/**
 * The first field of the share event is fixed to false, so only lessonId varies.
 */
public fun AnalyticsTracker.trackClassroomShare(lessonId: String?): Unit =
    trackClick(ClassroomShareEvent(false, lessonId))

// Defaults cover the values most callers leave unset.
public fun AnalyticsTracker.trackBillingQueryDiag(
    scene: String,
    responseCode: Int,
    durationMs: Long = 0L,
    productDetailsSize: Int,
    iapProductListSize: Int = 0,
    subProductDetailsSize: Int,
    cacheSize: Int = 0,
    source: String = "CACHED_OR_FETCHED",
    isCached: Boolean = true,
): Unit = trackTrigger(QueryDiagEvent(scene, responseCode, source, isCached, productDetailsSize, iapProductListSize, subProductDetailsSize, durationMs, cacheSize))

/**
 * expireElapsedMs is declared after defaulted parameters but placed last in the event; callers
 * that skip responseCode or expireApiResult must name the later arguments.
 */
public fun AnalyticsTracker.trackBillingRevalidateDiag(
    result: String,
    responseCode: Int? = null,
    expireApiResult: String? = null,
    expireElapsedMs: Long,
    purchaseListApiResult: String?,
    purchaseListApiCount: Int?,
): Unit = trackTrigger(RevalidateDiagEvent(
    result, responseCode, expireApiResult, purchaseListApiResult, purchaseListApiCount, expireElapsedMs))

public fun AnalyticsTracker.trackBillingAcknowledgeDiag(
    scene: String,
    result: String?,
    message: String?,
): Unit = trackTrigger(AcknowledgeDiagEvent(scene, result, message))

/**
 * The third field of the breaker event is always 0L; with failureCount omitted it is 0 too.
 */
public fun AnalyticsTracker.trackBillingBreakerDiag(event: String, failureCount: Int = 0): Unit =
    trackTrigger(BreakerDiagEvent(event, failureCount, 0L))

/**
 * The source slot is fixed to "CACHED_OR_FETCHED", the same string trackBillingQueryDiag uses as
 * its default, and ageMs is moved after cacheSize in the event.
 */
public fun AnalyticsTracker.trackBillingCacheDiag(hitType: String, ageMs: Long, cacheSize: Int): Unit =
    trackTrigger(CacheDiagEvent(hitType, "CACHED_OR_FETCHED", cacheSize, ageMs))

public fun AnalyticsTracker.trackBillingCacheInvalidateDiag(reason: String, source: String, cacheSize: Int): Unit =
    trackTrigger(CacheInvalidateDiagEvent(reason, source, cacheSize))

/**
 * The action is fixed to "connect" and the last field to 0, so only the code, elapsed time and
 * retry flag vary.
 */
public fun AnalyticsTracker.trackBillingConnectDiag(responseCode: Int, elapsedMs: Long, isRetry: Boolean): Unit =
    trackTrigger(ConnectDiagEvent("connect", responseCode, isRetry, elapsedMs, 0))

public fun AnalyticsTracker.trackBillingFieldValidationDiag(
    fieldName: String,
    fieldValue: String?,
    provider: Int?,
    productId: String?,
    detail: String?,
): Unit = trackTrigger(FieldValidationDiagEvent(fieldName, fieldValue, provider, productId, detail))

public fun AnalyticsTracker.trackBillingListenerRefreshDiag(triggerEvent: String, refreshResult: String): Unit =
    trackTrigger(ListenerRefreshDiagEvent(triggerEvent, refreshResult))

/**
 * productId is an Int? here, unlike the String? productId taken by the field validation
 * diagnostic.
 */
public fun AnalyticsTracker.trackBillingSkuFieldDiag(
    skuType: String,
    fieldCount: Int?,
    fieldSource: String,
    productId: Int?,
): Unit = trackTrigger(SkuFieldDiagEvent(skuType, fieldCount, fieldSource, productId))

/**
 * A billing IPC timing (connection warm-up and the like), laid out like the billing diagnostics:
 * the event name as action, duration in typeInfo, "cold" or "warm" start in subType and a failure
 * reason, when there is one, in errorReason.
 */
public fun AnalyticsTracker.trackBillingIpcMetric(
    event: String,
    elapsedMs: Long,
    coldStart: Boolean,
    reason: String? = null,
): Unit = trackTrigger {
    action(event)
    // The duration becomes a plain decimal string, for example 1250 gives "1250".
    typeInfo(elapsedMs.toString())
    subType(if (coldStart) "cold" else "warm")
    // When reason is null, errorReason is never called, so the field is left unset rather than set
    // to an empty value.
    reason?.let { errorReason(it) }
    page(PAGE)
}

public fun AnalyticsTracker.trackSelectedInterest(mode: String): Unit =
    trackClick(SelectedInterestEvent(mode))

public fun AnalyticsTracker.trackKakaoBindPhonePageView(): Unit =
    trackPageView(KakaoBindPhonePageViewEvent)

public fun AnalyticsTracker.trackPhoneSelectClick(): Unit = trackClick { this.trackPhoneSelectClick() }

public fun AnalyticsTracker.trackCoursePreviewPage(previewType: String): Unit =
    trackPageView(CoursePreviewPageEvent(previewType))

/**
 * The result event takes result before type, the reverse of this function's parameter order.
 */
public fun AnalyticsTracker.trackRegisterResult(
    type: RegisterType,
    result: RegisterResult,
): Unit = trackTrigger(RegisterResultEvent(result, type))

public fun AnalyticsTracker.trackPaywallClose(source: PaywallSource): Unit =
    trackClick(PaywallCloseEvent(source))

public fun AnalyticsTracker.trackDinoRecordStart(): Unit = trackClick(DinoRecordStartEvent)

public fun AnalyticsTracker.trackDinoTtsPlay(): Unit = trackClick(DinoTtsPlayEvent)

public fun AnalyticsTracker.trackKakaoBindPhoneLoginFail(): Unit =
    trackTrigger(KakaoBindPhoneLoginFailEvent)

public fun AnalyticsTracker.trackDinoRecordShort(): Unit =
    trackPageView(DinoRecordShortEvent)

/**
 * The click block runs first and loginPhone follows, giving two records for one input action.
 */
public fun AnalyticsTracker.trackPhoneRegisterInput(): Unit {
    trackClick { this.trackPhoneRegisterInput() }
    track(AnalyticsEvents.loginPhone)
}

public fun AnalyticsTracker.trackPhoneCountrySelect(countryCode: String): Unit =
    trackClick { this.trackPhoneCountrySelect(countryCode) }

public fun AnalyticsTracker.trackKakaoBindPhoneLoginSuccess(): Unit =
    trackTrigger(KakaoBindPhoneLoginSuccessEvent)

/**
 * The success flag is fixed to true; only the method string varies.
 */
public fun AnalyticsTracker.trackLoginResult(method: String): Unit =
    trackTrigger(LoginResultEvent(method, isSuccess = true))

public fun AnalyticsTracker.trackKakaoBindPhoneResend(): Unit = trackClick(KakaoBindPhoneResendEvent)

public fun AnalyticsTracker.trackLoginSuccess(): Unit = trackPageView(LoginSuccessEvent)

public fun AnalyticsTracker.trackDinoRecordCancel(): Unit = trackClick(DinoRecordCancelEvent)

public fun AnalyticsTracker.trackChoiceCourse(courseName: String): Unit = trackClick(ChoiceCourseEvent(courseName))

public fun AnalyticsTracker.trackKakaoBindPhoneGetCode(): Unit =
    trackClick(KakaoBindPhoneGetCodeEvent)

public fun AnalyticsTracker.trackChangeLevel(level: String): Unit = trackClick(ChangeLevelEvent(level))

public fun AnalyticsTracker.trackKakaoBindPhoneLogin(): Unit =
    trackClick(KakaoBindPhoneLoginEvent)

public fun AnalyticsTracker.trackChangeCourse(courseName: String): Unit = trackClick(ChangeCourseEvent(courseName))

public fun AnalyticsTracker.trackDinoRecordSend(durationSeconds: Int): Unit =
    trackClick(DinoRecordSendEvent(durationSeconds))

public fun AnalyticsTracker.trackProfileShare(): Unit = trackClick { this.trackProfileShare() }

public fun AnalyticsTracker.trackProfileFeedback(): Unit = trackClick { this.trackProfileFeedback() }

public fun AnalyticsTracker.trackProfileEdit(): Unit = trackClick { this.trackProfileEdit() }

public fun AnalyticsTracker.trackProfileDelete(): Unit = trackClick { this.trackProfileDelete() }

public fun AnalyticsTracker.trackProfileLogout(): Unit = trackClick { this.trackProfileLogout() }

/**
 * Logs the page view, then the trialSevenDayView event.
 */
public fun AnalyticsTracker.trackFreeTrialView(): Unit {
    trackPageView(FreeTrialViewEvent)
    track(AnalyticsEvents.trialSevenDayView)
}

/**
 * The free-trial click goes through the trigger channel, while trackFreeTrialClose uses the click
 * channel.
 */
public fun AnalyticsTracker.trackFreeTrialClick(): Unit {
    trackTrigger(FreeTrialClickEvent)
    track(AnalyticsEvents.trialSevenDayPaidClick)
}

public fun AnalyticsTracker.trackFreeTrialClose(): Unit = trackClick(FreeTrialCloseEvent)

// Pending payments are not reported until they settle.
public fun AnalyticsTracker.trackFreeTrialResult(result: PayResult): Unit {
    if (result != PayResult.PENDING) {
        // The last two fields of the result event are always null.
        trackTrigger(FreeTrialResultEvent(result, null, null))
        // Only SUCCESS adds the paid-success event; any other non-pending result logs the result
        // event alone.
        when (result) {
            PayResult.SUCCESS -> track(AnalyticsEvents.trialSevenDayPaidSuccess)
            else -> {}
        }
    }
}

public fun AnalyticsTracker.trackGoogleSignInClick(
    contentId: String,
    trigger: GoogleSignInTrigger,
    source: String?,
): Unit = trackClick(GoogleSignInClickEvent(contentId, trigger, source))

/**
 * The event takes result first and contentId second, the reverse of the parameter order; the four
 * nullable details are passed through as given.
 */
public fun AnalyticsTracker.trackGoogleSignInResult(
    contentId: String,
    result: RegisterResult,
    layer: GoogleSignInLayer,
    stage: GoogleSignInStage,
    typeInfo: String?,
    reason: GoogleSignInErrorReason?,
    errorCode: Int?,
): Unit = trackTrigger(GoogleSignInResultEvent(result, contentId, layer, stage, typeInfo, reason, errorCode))

public fun AnalyticsTracker.trackDalvovelLevelSelect(level: String): Unit =
    trackClick(DalvovelLevelSelectParams(level))

public fun AnalyticsTracker.trackVipClick(source: String): Unit = trackClick(VipClickEvent(source))

/**
 * The third field of the click event is fixed to false.
 */
public fun AnalyticsTracker.trackRecommendCardClick(
    courseId: String,
    courseType: String,
): Unit = trackClick(RecommendCardClickEvent(courseId, courseType, false))

public fun AnalyticsTracker.trackDalvovelGoToClass(isPause: Boolean): Unit =
    trackClick(DalvovelGoToClassParams(isPause))

public fun AnalyticsTracker.trackLessonListBack(): Unit = trackClick(LessonListBackEvent)

public fun AnalyticsTracker.trackDalvovelLessonAction(actionType: String): Unit =
    trackClick(DalvovelLessonActionParams(actionType))

public fun AnalyticsTracker.trackDinoAsrError(): Unit = trackPageView(DinoAsrErrorEvent)

public fun AnalyticsTracker.trackDalvovelLevelDetail(level: String): Unit =
    trackClick(DalvovelLevelDetailParams(level))

public fun AnalyticsTracker.trackInputName(): Unit = trackTrigger(InputNameEvent)

public fun AnalyticsTracker.trackDalvovelClassLoading(phase: String): Unit =
    trackTrigger(DalvovelClassLoadingParams(phase))

public fun AnalyticsTracker.trackOtpCodeInput(): Unit = trackClick { this.trackOtpCodeInput() }

/**
 * A null error is passed into the block unchanged, alongside the success flag.
 */
public fun AnalyticsTracker.trackOtpCodeResult(success: Boolean, error: OtpVerifyError?): Unit =
    trackTrigger { this.trackOtpCodeResult(success, error) }

public fun AnalyticsTracker.trackOtpCodeSend(entry: OtpSendEntry): Unit = trackClick { this.trackOtpCodeSend(entry) }

public fun AnalyticsTracker.trackOtpCodeSendResult(
    result: OtpSendResult,
    entry: OtpSendEntry,
    errorCode: Int?,
): Unit = trackTrigger { this.trackOtpCodeSendResult(result, entry, errorCode) }

public fun AnalyticsTracker.trackOtpCodeSubmit(): Unit = trackClick { this.trackOtpCodeSubmit() }

/**
 * The status field is fixed to "success", so this is only logged as a successful share.
 */
public fun AnalyticsTracker.trackClassShare(
    classType: String,
    lessonId: String,
): Unit = trackClick(ClassShareParams(classType, lessonId, "success"))

public fun AnalyticsTracker.trackUserAuthCancel(method: String): Unit =
    trackTrigger(UserAuthCancelEvent(method))

public fun AnalyticsTracker.trackClassLeave(
    classType: String,
    lessonId: String,
): Unit = trackClick(ClassLeaveParams(classType, lessonId))

/**
 * errorCode is a String here, not the Int used by the billing and sign-in functions.
 */
public fun AnalyticsTracker.trackUserAuthError(
    method: String,
    errorCode: String?,
    message: String?,
): Unit = trackTrigger(UserAuthErrorEvent(method, errorCode, message))

public fun AnalyticsTracker.trackHomeBuyVip(isSubscribe: Boolean): Unit =
    trackClick(HomeBuyVipEvent(isSubscribe))

/**
 * The LinkedHashMap type keeps properties in insertion order; the same map object is captured by
 * the block.
 */
public fun AnalyticsTracker.trackTtsMetrics(eventName: String, properties: LinkedHashMap<String, Any?>): Unit =
    trackTrigger { this.trackTtsMetrics(eventName, properties) }

public fun AnalyticsTracker.trackWelcomePopup(): Unit = trackClick(WelcomePopupEvent)

public fun AnalyticsTracker.trackLoginPageView(): Unit = trackPageView(LoginPageViewEvent)
