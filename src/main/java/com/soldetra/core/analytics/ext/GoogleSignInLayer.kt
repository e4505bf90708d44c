/*
 * Five sign-in layers; each value is the constant's name in lower case behind a layer_ prefix.
 */
package com.soldetra.core.analytics.ext

/**
 * Google 登录请求所在的层（sub_type）。
 */
enum class GoogleSignInLayer(val value: String) {
    AUTHORIZED("layer_authorized"),
    ALL_ACCOUNTS("layer_all_accounts"),
    ONE_TAP_LEGACY("layer_one_tap_legacy"),
    GOOGLE_SIGNIN_LEGACY("layer_google_signin_legacy"),
    BUTTON("layer_button"),
}
