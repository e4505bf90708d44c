/*
 * Two sign-in pages; each value is the name in lower case.
 */
package com.soldetra.core.analytics.ext

/**
 * 发起 Google 登录的页面（sub_type）。
 */
enum class GoogleSignInPageSource(val value: String) {
    PHONE_SIGNIN_PAGE("phone_signin_page"),
    DEFAULT_SIGNIN_PAGE("default_signin_page"),
}
