/*
 * Where a code was requested; values are the names in lower case.
 */
package com.soldetra.core.analytics.ext

/**
 * 发送验证码的入口（type）。
 */
enum class OtpSendEntry(val value: String) {
    SIGNIN_PAGE("signin_page"),
    GET_CODE("get_code"),
    RESEND("resend"),
}
