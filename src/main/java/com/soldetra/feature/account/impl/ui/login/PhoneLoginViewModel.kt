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

/**
 * Drives phone login: sends a verification code, runs the resend countdown, then logs in with
 * phone and code, and reports outcomes through events and analytics.
 */
@HiltViewModel
internal class PhoneLoginViewModel @Inject constructor(
    private val repository: AccountDataRepository,
    private val adIdentifierProvider: AdIdentifierProvider,
    private val analyticsTracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val mutableAux = MutableStateFlow("")
    private val mutableConfig = MutableStateFlow<PhoneConfigs?>(null)
    private val mutableCode = MutableStateFlow("")
    private val mutableCountdown = MutableStateFlow<ResendState>(value = IdleState)
    private val mutableLoading = MutableStateFlow(false)
    /**
     * No replay and one slot of extra buffer, so tryEmit never suspends; events emitted while
     * nobody collects are not kept for later collectors.
     */
    private val mutableEvents = MutableSharedFlow<PhoneUiState>(extraBufferCapacity = 1)

    private val mutablePhone = MutableStateFlow("")

    val phone = mutablePhone.asStateFlow()
    val code = mutableCode.asStateFlow()
    val countdown = mutableCountdown.asStateFlow()
    val loading = mutableLoading.asStateFlow()
    val events = mutableEvents.asSharedFlow()
    private val aux = mutableAux.asStateFlow()
    private val config = mutableConfig.asStateFlow()

    private val formValidator = PhoneInputDelegate(
        phoneFlow = mutablePhone,
        codeFlow = mutableCode,
        configFlow = mutableConfig,
        countdownFlow = mutableCountdown,
    )

    val formValid = formValidator.loading

    private var countdownJob: kotlinx.coroutines.Job? = null
    private var sendingFlag = false

    /**
     * Kept between the click and the async result, so SEND, SUCCESS and FAIL all report the same
     * entry.
     */
    private var sendEntry: OtpSendEntry = OtpSendEntry.GET_CODE

    init {
        formValidator.startObserving(viewModelScope)
    }

    fun onSendCodeClicked() {
        if (mutableLoading.value) return
        mutableCode.value = ""
        mutableEvents.tryEmit(ClearInputState)
        // AlreadyBoundState is reached only after a countdown ends or a code expires, so sending
        // from that state is tracked as a resend.
        val isResend = mutableCountdown.value is AlreadyBoundState
        sendEntry = if (isResend) OtpSendEntry.RESEND else OtpSendEntry.GET_CODE
        trackOtpCodeSend(analyticsTracker, sendEntry)
        sendVerificationCode(silent = false)
    }

    // With [silent] set, an empty phone number is ignored without an error event.
    private fun sendVerificationCode(silent: Boolean) {
        // Without loaded configs nothing is sent and no event is emitted, even when not silent.
        val currentConfig = mutableConfig.value ?: return
        val currentPhone = mutablePhone.value
        val length = currentPhone.length

        if (length == 0) {
            if (!silent) {
                mutableEvents.tryEmit(PhoneInvalidState)
            }
            return
        }

        // With validation turned off, any non-empty phone is sent as typed.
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

        // SEND is tracked before the request, so every attempt is counted even if the request
        // never returns.
        trackOtpCodeSendResult(analyticsTracker, OtpSendResult.SEND, sendEntry, errorCodes = null)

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
                // The call itself worked but the API rejected it; only code 40003 gets its own
                // error type.
                if (!res.isSuccessful()) {
                    trackOtpCodeSendResult(
                        analyticsTracker,
                        OtpSendResult.FAIL,
                        sendEntry,
                        errorCodes = res.code,
                    )
                    val errorType = if (res.code == 40003) "too_many" else "generic"
                    mutableEvents.tryEmit(VerificationErrorState(errorType))
                    return@onSuccess
                }
                trackOtpCodeSendResult(analyticsTracker, OtpSendResult.SUCCESS, sendEntry, errorCodes = null)
                mutableEvents.emit(ShowErrorState)
                // Cancels any earlier timer so two loops never write the countdown at once.
                countdownJob?.cancel()
                mutableCountdown.value = CountdownState(60)
                countdownJob = viewModelScope.launch {
                    // Shows 60 down to 1, one per second (about 60 s in total), then allows a
                    // resend.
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
                trackOtpCodeSendResult(analyticsTracker, OtpSendResult.FAIL, sendEntry, errorCodes = null)
                // Only IOException counts as a network error; everything else is generic.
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
        viewModelScope.launch {
            mutableLoading.value = true
            // The triple is read by position: first is AppsFlyer, second is Adjust, third is the
            // Google ad id.
            val identifiers = adIdentifierProvider.getAdIdentifiers()
            val firebaseAppInstanceId = AdIdentifierCollector.getFirebaseAppInstanceIdWithTimeout(analyticsTracker)
            val result = repository.smartLogin(
                SmartLoginRequest(
                    dialCode = config.dialCode,
                    phone = phone,
                    verifyCode = code,
                    androidDeviceId = AppHelper.androidDeviceId,
                    appsFlyerId = identifiers.first,
                    adjustAdid = identifiers.second,
                    googleAdId = identifiers.third,
                    firebaseAppInstanceId = firebaseAppInstanceId,
                ),
            )
            result.onSuccess { res ->
                mutableLoading.value = false
                // A success flag with null data is handled as a failure, so the data below is
                // non-null.
                if (!res.isSuccessful() || res.data == null) {
                    // These three mappings must stay in step. Codes 40001 to 40003 each map to an
                    // error type, a tracking error and a reason. Any other code gives generic,
                    // null and unknown.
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
                    trackOtpCodeResult(analyticsTracker, isSuccess = false, error = trackError)
                    trackUserAuthError(
                        analyticsTracker,
                        RegisterType.PHONE.value,
                        res.code.toString(),
                        when (res.code) {
                            40001 -> "expired_code"
                            40002 -> "incorrect_code"
                            40003 -> "frequent_request"
                            else -> "unknown"
                        },
                    )
                    // A wrong or expired code clears the input so the user types a new one;
                    // too_many keeps it.
                    if (errorType == "incorrect_code" || errorType == "code_expired") {
                        mutableCode.value = ""
                        mutableEvents.tryEmit(ClearInputState)
                    }
                    // Stops the countdown at once, so the next send is allowed and tracked as a
                    // resend.
                    if (errorType == "code_expired") {
                        countdownJob?.cancel()
                        mutableCountdown.value = AlreadyBoundState
                    }
                    mutableEvents.tryEmit(LoginError(errorType))
                    return@onSuccess
                }

                trackOtpCodeResult(analyticsTracker, isSuccess = true, error = null)
                mutableEvents.emit(LoginSuccess(res.data!!))
            }
            result.onFailure { throwable ->
                mutableLoading.value = false
                Timber.e(throwable, "smartLogin failed")
                val errorType = if (throwable is IOException) "network" else "generic"
                // Only network failures carry a tracking error; other exceptions are tracked with
                // a null error.
                val trackError = if (throwable is IOException) OtpVerifyError.NETWORK_ERROR else null
                trackOtpCodeResult(analyticsTracker, isSuccess = false, error = trackError)
                trackUserAuthError(
                    analyticsTracker,
                    RegisterType.PHONE.value,
                    errorCode = null,
                    reason = if (throwable is IOException) "network_error" else "unknown",
                )
                mutableEvents.emit(LoginError(errorType))
            }
        }
    }

}
