package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * KaKao 绑定手机号页面，重新获取验证码打点
 *
 * 埋点 Payload 组装指引：
 * - action = app_register_phone_resend
 */
internal object KakaoBindPhoneResendEvent : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        // Only action is written; resend carries no count or other detail.
        p.action = "app_register_phone_resend"
    }
}
