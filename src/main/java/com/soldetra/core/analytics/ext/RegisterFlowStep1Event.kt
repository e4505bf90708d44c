/*
 * Records entry to the first registration step. The page is fixed to register_step1 and the type
 * comes from the registration source.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 进入 Step1 页面埋点
 * app_register_flow，page=register_step1，type=注册来源。
 */
internal class RegisterFlowStep1Event(
    private val type: RegisterType,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_register_flow"
        p.page = "register_step1"
        p.type = type.value
    }
}
