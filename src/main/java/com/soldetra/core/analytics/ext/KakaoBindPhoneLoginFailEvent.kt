package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * KaKao 绑定手机号页面，登录失败打点
 *
 * 埋点 Payload 组装指引：
 * - action = app_register_phone_login_fail
 */
internal object KakaoBindPhoneLoginFailEvent : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        // Action alone marks failure; no error code or reason is recorded.
        p.action = "app_register_phone_login_fail"
    }
}
