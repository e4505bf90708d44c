/*
 * Marks the name-input page by setting a fixed action and content on EventParams.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 输入名字页埋点
 */
internal object InputNameEvent : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_input_name"
        p.content = "register_name"
    }
}
