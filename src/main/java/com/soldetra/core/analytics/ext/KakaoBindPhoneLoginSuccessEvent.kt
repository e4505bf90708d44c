package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * KaKao 绑定手机号页面，登录成功打点
 *
 * 埋点 Payload 组装指引：
 * - action = app_register_phone_login_success
 */
internal object KakaoBindPhoneLoginSuccessEvent : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        // Action alone marks success; no other field of p is set.
        p.action = "app_register_phone_login_success"
    }
}
