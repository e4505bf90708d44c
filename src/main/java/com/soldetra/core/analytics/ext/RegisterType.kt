/*
 * Five sign-in methods; each value is the constant's name in lower case.
 */
package com.soldetra.core.analytics.ext

/**
 * 登录/注册方式；[value] 是上报的 type，也是后端的 loginType。
 */
enum class RegisterType(val value: String) {
    GOOGLE("google"),
    APPLE("apple"),
    FACEBOOK("facebook"),
    KAKAO("kakao"),
    PHONE("phone"),
}
