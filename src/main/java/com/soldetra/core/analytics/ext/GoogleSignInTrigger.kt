/*
 * Each value is the lower-case name of how sign-in started.
 */
package com.soldetra.core.analytics.ext

/**
 * Google 登录的发起方式：自动或点击按钮。
 */
enum class GoogleSignInTrigger(val value: String) {
    AUTO("auto"),
    BUTTON("button"),
}
