/*
 * Runs the bind-and-logon step of the phone-binding screen using the ViewModel's internal flows
 * rather than state of its own. It gathers ad identifiers and a Firebase instance id and sends
 * them to the repository with the phone, dial code, OTP code and quick-logon info. The result is
 * turned into analytics calls and either a BindSuccess or a BindError event. As a suspend function
 * it runs in the caller's coroutine, and loadingState is reset on both the success path and the
 * failure path.
 */
package com.soldetra.feature.account.impl.ui.login

import com.soldetra.core.analytics.AdIdentifierCollector
import com.soldetra.core.analytics.ext.OtpVerifyError
import com.soldetra.core.analytics.ext.RegisterType
import com.soldetra.core.analytics.ext.trackOtpCodeResult
import com.soldetra.core.analytics.ext.trackUserAuthError
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import com.soldetra.feature.account.impl.data.net.QuickLogonInfo
import java.io.IOException
import account.login.BindPhoneAndLogonRequest
import timber.log.Timber

internal suspend fun onLoginClicked(
    viewModel: KakaoPhoneBindingViewModel,
    phone: String,
    config: PhoneConfigs,
    code: String,
    info: QuickLogonInfo
) {
    // Loading is raised before the identifier lookups, so the wait for them already counts as
    // busy.
    viewModel.loadingState.value = true
    // Read by position: the Adjust id, the Google ad id, then the idfa.
    val (adjustId, gpsAdid, idfa) =
        viewModel.adIdentifierProvider.getAdIdentifiers()
    val firebaseInstanceId =
        AdIdentifierCollector.getFirebaseAppInstanceIdWithTimeout(viewModel.analyticsTracker)
    // The dial code is sent as a number with "+" removed: "+82" becomes 82, and a value that is
    // not numeric becomes 0.
    viewModel.repository.bindPhoneAndLogon(
        BindPhoneAndLogonRequest(
            phone = phone,
            dialCode = config.dialCode.replace("+", "").toIntOrNull() ?: 0,
            code = code,
            deviceId = AppHelper.androidDeviceId,
            adjustId = adjustId,
            gpsAdid = gpsAdid,
            idfa = idfa,
            firebaseAppInstanceId = firebaseInstanceId,
            quickLogon = info
        )
    ).onSuccess { response ->
        viewModel.loadingState.value = false
        // Success needs both the success flag and a non-null data body, and anything else goes to
        // the error-code mapping.
        if (response.isSuccessful && response.data != null) {
            val parentInfo = response.data!!.parentInfo
            // A successful response without parentInfo is reported as a generic bind error, with
            // its own analytics reason.
            if (parentInfo != null) {
                viewModel.analyticsTracker.trackOtpCodeResult(true, null)
                viewModel.events.emit(BindSuccess(parentInfo = parentInfo))
            } else {
                viewModel.analyticsTracker.trackUserAuthError(
                    RegisterType.KAKAO.value, null, "parentInfo_null"
                )
                viewModel.events.emit(BindError(errorType = "generic"))
            }
        } else {
            // The three mappings below share codes 40001–40003. For example, 40002 gives
            // "incorrect_code", INCORRECT_CODE and "incorrect_code", and an unknown code gives
            // "generic", null and "unknown".
            val errorType = when (response.code) {
                40001 -> "code_expired"
                40002 -> "incorrect_code"
                40003 -> "too_many"
                else -> "generic"
            }
            val errorType2 = when (response.code) {
                40001 -> OtpVerifyError.EXPIRED_CODE
                40002 -> OtpVerifyError.INCORRECT_CODE
                40003 -> OtpVerifyError.FREQUENT_REQUEST
                else -> null
            }
            viewModel.analyticsTracker.trackOtpCodeResult(false, errorType2)
            val reason = when (response.code) {
                40001 -> "expired_code"
                40002 -> "incorrect_code"
                40003 -> "frequent_request"
                else -> "unknown"
            }
            viewModel.analyticsTracker.trackUserAuthError(
                RegisterType.KAKAO.value, response.code.toString(), reason
            )
            // After a wrong or expired code, the typed code is cleared so the user enters a new
            // one.
            if (errorType == "incorrect_code" || errorType == "code_expired") {
                viewModel.codeInputState.value = ""
                viewModel.events.tryEmit(ClearCode)
            }
            // An expired code stops the countdown and sets AlreadyBoundState, so the next send is
            // tracked as a resend.
            if (errorType == "code_expired") {
                viewModel.countdownJob?.cancel()
                viewModel.countdownState.value = AlreadyBoundState
            }
            // This uses tryEmit, unlike the other emits, so it can drop the event when the buffer
            // is full.
            viewModel.events.tryEmit(BindError(errorType = errorType))
        }
    }.onFailure { e ->
        viewModel.loadingState.value = false
        Timber.e(e, "bindPhoneAndLogon failed")
        // Only an IOException counts as a network failure, and it is the only case given a
        // non-null OtpVerifyError.
        val isNetwork = e is IOException
        val errorType = if (isNetwork) "network" else "generic"
        val errorType2 = if (isNetwork) OtpVerifyError.NETWORK_ERROR else null
        viewModel.analyticsTracker.trackOtpCodeResult(false, errorType2)
        viewModel.analyticsTracker.trackUserAuthError(
            RegisterType.KAKAO.value, null, if (isNetwork) "network_error" else "unknown"
        )
        viewModel.events.emit(
            BindError(
                errorType = errorType
            )
        )
    }
}
