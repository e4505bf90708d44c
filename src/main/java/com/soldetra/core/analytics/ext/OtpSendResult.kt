/*
 * Each outcome's value is its constant name in lower case.
 */
package com.soldetra.core.analytics.ext

/**
 * 发送验证码的结果（result）。
 */
enum class OtpSendResult(val value: String) {
    SUCCESS("success"),
    FAIL("fail"),
    SEND("send"),
}
