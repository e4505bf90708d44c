/*
 * Runs a phone login screen. The phone, code, country config, loading flag and resend countdown
 * are held in state flows, and one-off UI events go out through a shared flow. The same mutable
 * flows are handed to PhoneInputDelegate, so what the view model writes is what the validator
 * reads, and formValid comes from it. Login takes two steps: sendVerificationCode asks the
 * repository for a code, then onLoginClicked submits the phone and code with ad identifiers to
 * smartLogin. A successful send starts a 60-second countdown that ends in AlreadyBoundState, and
 * the next click treats that state as a resend.
 */
package com.soldetra.feature.account.impl.ui.login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.analytics.AdIdentifierCollector
import com.soldetra.core.analytics.AdIdentifierProvider
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.OtpSendEntry
import com.soldetra.core.analytics.ext.OtpSendResult
import com.soldetra.core.analytics.ext.OtpVerifyError
import com.soldetra.core.analytics.ext.RegisterType
import com.soldetra.core.analytics.ext.trackOtpCodeResult
import com.soldetra.core.analytics.ext.trackOtpCodeSend
import com.soldetra.core.analytics.ext.trackOtpCodeSendResult
import com.soldetra.core.analytics.ext.trackUserAuthError
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.account.impl.data.AccountDataRepository
import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import account.login.SmartLoginRequest
import account.login.VerificationRequest
import timber.log.Timber
import validation.PhonePatternMatcher

@HiltViewModel
class PhoneLoginViewModel @Inject constructor(
    private val repository: AccountDataRepository,
    private val adIdentifierProvider: AdIdentifierProvider,
    internal val analyticsTracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    internal val mutableAux = MutableStateFlow("")
    internal val mutableConfig = MutableStateFlow<PhoneConfigs?>(null)
    internal val mutableCode = MutableStateFlow("")
    /**
     * Takes IdleState at first, CountdownState(n) while the timer runs, and AlreadyBoundState once
     * it ends or the server reports an expired code.
     */
    private val mutableCountdown = MutableStateFlow<VerificationState>(value = IdleState)
    internal val mutableLoading = MutableStateFlow(false)
    /**
     * With one extra slot, tryEmit returns false and drops the event when a collector has not yet
     * taken the previous one, while emit suspends until there is room.
     */
    internal val mutableEvents = MutableSharedFlow<AccountBindListener>(extraBufferCapacity = 1)

    internal val mutablePhone = MutableStateFlow("")

    val phone = mutablePhone.asStateFlow()
    val code = mutableCode.asStateFlow()
    val countdown = mutableCountdown.asStateFlow()
    val loading = mutableLoading.asStateFlow()
    val events = mutableEvents.asSharedFlow()
    val currentCountryId = mutableAux.asStateFlow()
    val config = mutableConfig.asStateFlow()

    internal val formValidator = PhoneInputDelegate(
        phoneDigits = mutablePhone,
        codeDigits = mutableCode,
        activeConfig = mutableConfig,
        sendState = mutableCountdown,
    )

    val formValid = formValidator.canSend

    /**
     * Holds the one running countdown, and each new successful send cancels it before starting
     * another, so two loops never write the countdown at once.
     */
    private var countdownJob: kotlinx.coroutines.Job? = null
    private var sendingFlag = false

    /**
     * Every send-result event reads this value, so a silent send reports whatever entry the last
     * click set, or GET_CODE if there was no click.
     */
    internal var otpSendEntry: OtpSendEntry = OtpSendEntry.GET_CODE

    /** Set once the screen has sent a code by itself, so a recreated screen doesn't send again. */
    internal var codeRequested = false

    init {
        formValidator.startObserving(viewModelScope)
    }

    fun onSendCodeClicked() {
        // Ignores clicks while a send or login request is running, because both requests set the
        // loading flag.
        if (mutableLoading.value) return
        mutableCode.value = ""
        mutableEvents.tryEmit(ClearInputState)
        // Only a finished countdown counts as a resend. A click while CountdownState(30) is
        // showing is reported as GET_CODE.
        val isResend = mutableCountdown.value is AlreadyBoundState
        otpSendEntry = if (isResend) OtpSendEntry.RESEND else OtpSendEntry.GET_CODE
        analyticsTracker.trackOtpCodeSend(otpSendEntry)
        sendVerificationCode(silent = false)
    }

    // With [silent] set, an empty phone number is ignored without an error event.
    internal fun sendVerificationCode(silent: Boolean) {
        // When no config is loaded yet, returns without an event whatever the value of silent.
        val currentConfig = mutableConfig.value ?: return
        val currentPhone = mutablePhone.value
        val length = currentPhone.length

        if (length == 0) {
            if (!silent) {
                mutableEvents.tryEmit(PhoneInvalidState)
            }
            return
        }

        // With validation turned off, any non-empty phone goes on to the request without checking
        // its length or pattern.
        if (AppHelper.isPhoneValidationEnabled) {
            if (!formValidator.isPhoneComplete()) {
                mutableEvents.tryEmit(PhoneInvalidState)
                return
            }
            if (!PhonePatternMatcher.matches(currentPhone, currentConfig.phonePattern)) {
                mutableEvents.tryEmit(PhoneInvalidState)
                return
            }
        }

        // SEND is tracked before the request starts, so each attempt records SEND and then SUCCESS
        // or FAIL.
        analyticsTracker.trackOtpCodeSendResult(OtpSendResult.SEND, otpSendEntry, errorCode = null)

        viewModelScope.launch {
            mutableLoading.value = true
            val result = repository.getVerification(
                VerificationRequest(
                    dialCode = currentConfig.dialCode,
                    phone = currentPhone,
                ),
            )
            result.onSuccess { res ->
                mutableLoading.value = false
                if (!res.isSuccessful) {
                    analyticsTracker.trackOtpCodeSendResult(
                        OtpSendResult.FAIL,
                        otpSendEntry,
                        errorCode = res.code,
                    )
                    // Server code 40003 becomes too_many, and every other failure code becomes
                    // generic.
                    val errorType = if (res.code == 40003) "too_many" else "generic"
                    mutableEvents.tryEmit(VerificationErrorState(errorType))
                    return@onSuccess
                }
                analyticsTracker.trackOtpCodeSendResult(OtpSendResult.SUCCESS, otpSendEntry, errorCode = null)
                mutableEvents.emit(ShowErrorState)
                countdownJob?.cancel()
                // Setting 60 here shows the full count at once, before the new job runs. The loop
                // then steps 60, 59 … 1 about once a second, then switches to AlreadyBoundState.
                mutableCountdown.value = CountdownState(60)
                countdownJob = viewModelScope.launch {
                    for (seconds in 60 downTo 1) {
                        mutableCountdown.value = CountdownState(seconds)
                        delay(1_000)
                    }
                    mutableCountdown.value = AlreadyBoundState
                }
            }
            result.onFailure { throwable ->
                mutableLoading.value = false
                Timber.e(throwable, "getVerification failed")
                analyticsTracker.trackOtpCodeSendResult(OtpSendResult.FAIL, otpSendEntry, errorCode = null)
                // A thrown IOException is shown as network, and any other exception as generic.
                val errorType = if (throwable is IOException) "network" else "generic"
                mutableEvents.emit(VerificationErrorState(errorType))
            }
        }
    }

    fun onLoginClicked(
        config: PhoneConfigs,
        phone: String,
        code: String,
    ) {
        // Works from the arguments rather than the phone, code and config flows, and has no
        // loading-flag guard of its own.
        viewModelScope.launch {
            mutableLoading.value = true
            // The triple is read by position: first is the Adjust id, second the Google ad id, third
            // the idfa (AdjustTracker fills only the first).
            val identifiers = adIdentifierProvider.getAdIdentifiers()
            // The instance id is fetched before the request is built, so the login waits for this
            // call to return.
            val firebaseAppInstanceId = AdIdentifierCollector.getFirebaseAppInstanceIdWithTimeout(analyticsTracker)
            val result = repository.smartLogin(
                SmartLoginRequest(
                    dialCode = config.dialCode,
                    phone = phone,
                    verifyCode = code,
                    deviceId = AppHelper.androidDeviceId,
                    adjustId = identifiers.first,
                    gpsAdid = identifiers.second,
                    idfa = identifiers.third,
                    firebaseAppInstanceId = firebaseAppInstanceId,
                ),
            )
            result.onSuccess { res ->
                mutableLoading.value = false
                // A reply that says it succeeded but has null data is handled as a failure too.
                if (!res.isSuccessful || res.data == null) {
                    // The same server codes map three ways: the UI error type, the analytics enum
                    // and the auth-error message. For example, 40002 gives incorrect_code,
                    // INCORRECT_CODE and "incorrect_code", and an unknown code gives generic, null
                    // and "unknown". Keep the three in step.
                    val errorType = when (res.code) {
                        40001 -> "code_expired"
                        40002 -> "incorrect_code"
                        40003 -> "too_many"
                        else -> "generic"
                    }
                    val trackError = when (res.code) {
                        40001 -> OtpVerifyError.EXPIRED_CODE
                        40002 -> OtpVerifyError.INCORRECT_CODE
                        40003 -> OtpVerifyError.FREQUENT_REQUEST
                        else -> null
                    }
                    analyticsTracker.trackOtpCodeResult(success = false, error = trackError)
                    analyticsTracker.trackUserAuthError(
                        RegisterType.PHONE.value,
                        res.code.toString(),
                        when (res.code) {
                            40001 -> "expired_code"
                            40002 -> "incorrect_code"
                            40003 -> "frequent_request"
                            else -> "unknown"
                        },
                    )
                    // A wrong or expired code clears the entered code and the input field so the
                    // user types a new one.
                    if (errorType == "incorrect_code" || errorType == "code_expired") {
                        mutableCode.value = ""
                        mutableEvents.emit(ClearInputState)
                    }
                    // An expired code stops the timer and goes straight to AlreadyBoundState, so
                    // the next send click counts as a resend.
                    if (errorType == "code_expired") {
                        countdownJob?.cancel()
                        mutableCountdown.value = AlreadyBoundState
                    }
                    // emit waits for room in the one-slot buffer, so the message is not dropped behind ClearInputState.
                    mutableEvents.emit(LoginError(errorType))
                    return@onSuccess
                }

                analyticsTracker.trackOtpCodeResult(success = true, error = null)
                // The check above has already returned when data is null, so the non-null
                // assertion holds here.
                mutableEvents.emit(LoginSuccess2(res.data!!))
            }
            result.onFailure { throwable ->
                mutableLoading.value = false
                Timber.e(throwable, "smartLogin failed")
                val errorType = if (throwable is IOException) "network" else "generic"
                // Only IOException has an analytics reason, and any other exception is tracked
                // with a null error.
                val trackError = if (throwable is IOException) OtpVerifyError.NETWORK_ERROR else null
                analyticsTracker.trackOtpCodeResult(success = false, error = trackError)
                analyticsTracker.trackUserAuthError(
                    RegisterType.PHONE.value,
                    errorCode = null,
                    message = if (throwable is IOException) "network_error" else "unknown",
                )
                mutableEvents.emit(LoginError(errorType))
            }
        }
    }

}
