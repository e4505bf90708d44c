package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 点击注册埋点
 *
 * 埋点 Payload 组装指引：
 * - params.action = app_register
 * - params.type = 注册方式
 * - params.subType = 注册方式为 Google 时的页面来源
 */
internal class RegisterClickEvent(
    private val type: RegisterType,
    private val googlePageSource: GoogleSignInPageSource?,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_register"
        p.type = type.value
        // subType is set only for GOOGLE with a non-null source; other types ignore
        // googlePageSource entirely.
        if (type == RegisterType.GOOGLE) {
            googlePageSource?.let { p.subType = it.value }
        }
    }
}
