/*
 * Each constant's value is its name in lower case, the string sent when a Google sign-in fails.
 */
package com.soldetra.core.analytics.ext

/**
 * Google 登录失败原因（error_reason）。
 */
enum class GoogleSignInErrorReason(val value: String) {
    USER_CANCEL("user_cancel"),
    NO_CREDENTIAL("no_credential"),
    PROVIDER_ERROR("provider_error"),
    PARSE_ERROR("parse_error"),
    NETWORK_ERROR("network_error"),
    TIMEOUT("timeout"),
    CONFIG_ERROR("config_error"),
    UNKNOWN("unknown"),
}
