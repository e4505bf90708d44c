package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * KaKao 绑定手机号页面，登录按钮埋点
 *
 * 埋点 Payload 组装指引：
 * - action = app_register_phone_login
 */
internal object KakaoBindPhoneLoginEvent : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        // Only action is written; page, type and result are left unchanged.
        p.action = "app_register_phone_login"
    }
}
