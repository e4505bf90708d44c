package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * KaKao 绑定手机号页面浏览埋点
 *
 * 埋点 Payload 组装指引：
 * - params.action = app_register_phone
 */
internal object KakaoBindPhonePageViewEvent : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        // Only action is set, with no page field, unlike LoginPageViewEvent.
        p.action = "app_register_phone"
    }
}
