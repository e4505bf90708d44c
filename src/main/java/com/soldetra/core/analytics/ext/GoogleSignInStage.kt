/*
 * Steps of a Google sign-in attempt; four request_ values name the same requests as the non-button
 * layers of GoogleSignInLayer.
 */
package com.soldetra.core.analytics.ext

/**
 * Google 登录的步骤（content）。
 */
enum class GoogleSignInStage(val value: String) {
    REQUEST_AUTHORIZED("request_authorized"),
    REQUEST_ALL_ACCOUNTS("request_all_accounts"),
    REQUEST_ONE_TAP_LEGACY("request_one_tap_legacy"),
    REQUEST_GOOGLE_SIGNIN_LEGACY("request_google_signin_legacy"),
    PARSE_TOKEN("parse_token"),
    BACKEND_VERIFY("backend_verify"),
    REQUEST_BUTTON_FLOW("request_button_flow"),
}
