/*
 * Drives the phone-binding screen that follows a quick logon. The chosen phone config, typed
 * digits, code input, send countdown and loading flag are held as state flows, and one-shot
 * outcomes go out on a shared event flow. sendVerificationCode checks the phone, asks the
 * repository for a code and, on success, runs a 60-second countdown that ends in
 * AlreadyBoundState, which the next call treats as a resend. PhoneInputDelegate watches the same
 * flows from viewModelScope and supplies canSubmit, while onLoginClicked writes the internal
 * loading, code, countdown and event fields directly.
 */
package com.soldetra.feature.account.impl.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.analytics.AdIdentifierProvider
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.OtpSendEntry
import com.soldetra.core.analytics.ext.OtpSendResult
import com.soldetra.core.analytics.ext.trackOtpCodeSend
import com.soldetra.core.analytics.ext.trackOtpCodeSendResult
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.account.impl.data.AccountDataRepository
import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import com.soldetra.feature.account.impl.data.net.QuickLogonInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import account.login.VerificationRequest
import timber.log.Timber
import validation.PhonePatternMatcher

@HiltViewModel
class KakaoPhoneBindingViewModel @Inject constructor(
    internal val repository: AccountDataRepository,
    internal val adIdentifierProvider: AdIdentifierProvider,
    internal val analyticsTracker: AnalyticsTracker
) : ViewModel() {

    // ===== Local State =====
    internal var countdownJob: Job? = null
    internal val countryCode = MutableStateFlow("")
    /**
     * Stays null until a config is chosen, and while it is null sendVerificationCode returns
     * without emitting any event.
     */
    internal val selectedConfig = MutableStateFlow<PhoneConfigs?>(null)
    val phoneConfigs: StateFlow<PhoneConfigs?> = selectedConfig.asStateFlow()

    internal val phoneDigits = MutableStateFlow("")
    val phoneNumber: StateFlow<String> = phoneDigits.asStateFlow()

    internal val codeInputState = MutableStateFlow("")
    val codeInput: StateFlow<String> = codeInputState.asStateFlow()

    /**
     * Moves from IdleState to CountdownState(60) down to CountdownState(1), and then to
     * AlreadyBoundState once the countdown loop finishes.
     */
    internal val countdownState = MutableStateFlow<VerificationState>(IdleState)
    val countdown: StateFlow<VerificationState> = countdownState.asStateFlow()

    internal val loadingState = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loadingState.asStateFlow()

    /**
     * The buffer of 8 lets tryEmit pass events to collectors without suspending. Once 8 are
     * waiting, tryEmit returns false and that event is lost, while emit suspends until there is
     * room.
     */
    internal val events = MutableSharedFlow<PhoneValidationResult>(extraBufferCapacity = 8)
    val eventsFlow = events.asSharedFlow()

    /**
     * Property initializers run in order, so the flows passed here must already exist. Observation
     * starts as soon as the ViewModel is built.
     */
    internal val formState = PhoneInputDelegate(
        phoneDigits = phoneDigits,
        codeDigits = codeInputState,
        activeConfig = selectedConfig,
        sendState = countdownState
    ).also { it.startObserving(viewModelScope) }

    var quickLogonInfo: QuickLogonInfo? = null

    // ===== Send Verification =====
    private var lastSendEntry: OtpSendEntry = OtpSendEntry.GET_CODE

    fun sendVerificationCode() {
        // A request already in flight blocks a second send until loadingState drops back to false.
        if (loadingState.value) return
        // The code is cleared before any check, so a send that is rejected below still empties the
        // code field.
        codeInputState.value = ""
        events.tryEmit(ClearCode)

        // A send made after the countdown has run out counts as a resend. An idle state or a
        // running countdown counts as a first request.
        val isResend = countdownState.value is AlreadyBoundState
        val entry = if (isResend) OtpSendEntry.RESEND else OtpSendEntry.GET_CODE
        lastSendEntry = entry
        // This is logged before the config and phone checks, so taps that are then rejected are
        // still counted.
        analyticsTracker.trackOtpCodeSend(entry)
        val config = selectedConfig.value ?: return
        val phone = phoneDigits.value
        if (phone.isEmpty()) {
            events.tryEmit(PhoneValidationFailed.instance)
            return
        }
        // With the flag off, a non-empty phone goes straight to the request, and completeness and
        // pattern are not checked.
        if (AppHelper.isPhoneValidationEnabled) {
            if (!formState.isPhoneComplete()) {
                events.tryEmit(PhoneValidationFailed.instance)
                return
            }
            if (!PhonePatternMatcher.matches(phone, config.phonePattern)) {
                events.tryEmit(PhoneValidationFailed.instance)
                return
            }
        }

        // SEND is logged only once every check has passed, just before the request is launched.
        analyticsTracker.trackOtpCodeSendResult(
            OtpSendResult.SEND,
            lastSendEntry,
            null
        )

        viewModelScope.launch {
            loadingState.value = true
            repository.getVerification(
                VerificationRequest(
                    dialCode = config.dialCode,
                    phone = phone
                )
            ).onSuccess { response ->
                loadingState.value = false
                // The call reached the server but the response is not marked successful, so the
                // outcome is decided by the response code.
                if (response.isSuccessful) {
                    analyticsTracker.trackOtpCodeSendResult(OtpSendResult.SUCCESS, lastSendEntry, null)
                    events.emit(SendSuccess)
                    // Cancelling the old loop keeps two countdowns from writing countdownState at
                    // the same time after a resend.
                    countdownJob?.cancel()
                    countdownState.value = CountdownState(60)
                    countdownJob = viewModelScope.launch {
                        // For example, i runs 60, 59, …, 1 and each value is shown for about a
                        // second. After about 60 s the state becomes AlreadyBoundState and a
                        // resend is allowed.
                        for (i in 60 downTo 1) {
                            countdownState.value = CountdownState(i)
                            delay(1000)
                        }
                        countdownState.value = AlreadyBoundState
                    }
                } else {
                    analyticsTracker.trackOtpCodeSendResult(
                        OtpSendResult.FAIL,
                        lastSendEntry,
                        response.code
                    )
                    // Only code 40003 is told apart here, and every other failure code becomes
                    // "generic".
                    val errorType = if (response.code == 40003) "too_many" else "generic"
                    events.tryEmit(VerificationError(errorType))
                }
            }.onFailure { e ->
                loadingState.value = false
                Timber.e(e, "getVerification failed")
                analyticsTracker.trackOtpCodeSendResult(OtpSendResult.FAIL, lastSendEntry, null)
                // An IOException is reported as a network error, and any other exception as
                // generic.
                if (e is IOException) {
                    events.emit(VerificationError("network"))
                } else {
                    events.emit(VerificationError("generic"))
                }
            }
        }
    }

    // ===== Login / Bind =====
    val canSubmit: StateFlow<Boolean> = formState.canSend
}
