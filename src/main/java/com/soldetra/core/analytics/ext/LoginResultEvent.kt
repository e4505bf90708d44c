/*
 * Records a login result, using the login method string as the type.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 登录结果返回埋点
 */
internal class LoginResultEvent(
    private val method: String,
    private val isSuccess: Boolean,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_login_result"
        p.type = method
        // The boolean becomes the literal string success or fail.
        p.result = if (isSuccess) "success" else "fail"
    }
}
