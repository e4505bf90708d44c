package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * KaKao 绑定手机号页面，获取验证码
 *
 * 埋点 Payload 组装指引：
 * - action = app_register_phone_getcode
 */
internal object KakaoBindPhoneGetCodeEvent : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        // Only action is set; every other field of p stays untouched.
        p.action = "app_register_phone_getcode"
    }
}
