package com.soldetra.core.analytics

/**
 * Register type sent with the VelvaTro app_register_0402 event; [value] is the lower-case login
 * type.
 */
enum class VelvaTroRegisterType(val value: String) {
    GOOGLE("google"),
    FACEBOOK("facebook"),
    KAKAO("kakao"),
    PHONE("phone"),
}
