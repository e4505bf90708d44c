package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 授权失败事件参数构建器
 * @param method 授权失败的认证方式
 * @param errorCode 错误码,可为 null
 * @param errorMessage 错误信息,可为 null
 */
internal class UserAuthErrorEvent(
    private val method: String,
    private val errorCode: String?,
    private val errorMessage: String?,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_user_auth_error"
        p.type = method
        // A null errorCode becomes an empty string, not unknown as for error_message; both keys
        // are always present.
        p.params["error_code"] = errorCode.orEmpty()

        // errorMessage 为 null 时记为 unknown
        val finalErrorMessage = errorMessage ?: "unknown"
        p.params["error_message"] = finalErrorMessage
    }
}
