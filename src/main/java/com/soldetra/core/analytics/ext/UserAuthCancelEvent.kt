/*
 * Records a cancelled authorization and passes the method string unchanged as the event type.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 取消授权事件参数构建器
 * @param method 取消授权的认证方式
 */
internal class UserAuthCancelEvent(
    private val method: String,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_user_auth_cancel"
        p.type = method
    }
}
