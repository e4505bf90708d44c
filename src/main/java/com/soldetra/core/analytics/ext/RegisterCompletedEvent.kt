/*
 * Sets only the fixed action that marks a completed registration.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 注册完成打点
 */
internal object RegisterCompletedEvent : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_register_completed"
    }
}
