/*
 * Extension functions that fill an EventParams with the name and fields of phone-login and
 * one-time-code events. Each one sets the event name first, then adds an optional type, sub-type,
 * result or error code.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

// Event bodies; the tracker helpers in AnalyticsEventsKt send them as clicks or triggers.

internal fun EventParams.trackOtpCodeInput() {
    setEventName("app_otp_code_input")
}

internal fun EventParams.trackOtpCodeResult(success: Boolean, error: OtpVerifyError? = null) {
    setEventName("app_otp_code_result")
    // The sub-type is set only when the result is a failure and an error is given. For example,
    // success=false with error=null records "fail" with no sub-type.
    setType(if (success) "success" else "fail")
    if (!success && error != null) {
        setSubType(error.value)
    }
}

internal fun EventParams.trackOtpCodeSend(entry: OtpSendEntry) {
    setEventName("app_otp_code_send")
    setType(entry.value)
}

internal fun EventParams.trackOtpCodeSendResult(
    result: OtpSendResult,
    entry: OtpSendEntry,
    errorCode: Int? = null,
) {
    setEventName("app_otp_code_send_result")
    // The send result and the entry point are both recorded. The error code is added whenever it
    // is non-null, so a code of 0 is still sent.
    setResult(result.value)
    setType(entry.value)
    if (errorCode != null) {
        setErrorCode(errorCode)
    }
}

internal fun EventParams.trackOtpCodeSubmit() {
    setEventName("app_otp_code_submit")
}

internal fun EventParams.trackPhoneCountrySelect(countryCode: String) {
    setEventName("app_phone_country_select")
    // The caller's country code is passed unchanged as the type.
    setType(countryCode)
}

internal fun EventParams.trackPhoneRegisterInput() {
    setEventName("app_phone__register_input")
}

internal fun EventParams.trackPhoneSelectClick() {
    setEventName("app_phone_select_click")
}
