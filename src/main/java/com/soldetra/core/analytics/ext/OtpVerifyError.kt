/*
 * Why a code was rejected; each value is the constant's name in lower case.
 */
package com.soldetra.core.analytics.ext

/**
 * 验证码校验失败原因（sub_type）。
 */
enum class OtpVerifyError(val value: String) {
    INCORRECT_CODE("incorrect_code"),
    EXPIRED_CODE("expired_code"),
    FREQUENT_REQUEST("frequent_request"),
    NETWORK_ERROR("network_error"),
}
