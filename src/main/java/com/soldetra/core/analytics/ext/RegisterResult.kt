/*
 * Outcomes of a sign-up or login; values are the lower-case names.
 */
package com.soldetra.core.analytics.ext

/**
 * 注册/登录结果（result）。
 */
enum class RegisterResult(val value: String) {
    SUCCESS("success"),
    FAIL("fail"),
    CANCEL("cancel"),
}
