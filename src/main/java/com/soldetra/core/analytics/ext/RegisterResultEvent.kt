/*
 * Records a registration result by writing the result's value and the registration channel's value
 * into EventParams.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 注册结果返回埋点
 * type 为账号注册渠道。
 */
internal class RegisterResultEvent(
    private val result: RegisterResult,
    private val type: RegisterType,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_register_result"
        p.result = result.value
        p.type = type.value
    }
}
