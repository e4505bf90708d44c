/*
 * Sets only the fixed action that marks the welcome popup on EventParams.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 欢迎弹窗埋点
 */
internal object WelcomePopupEvent : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_welcome_popup"
    }
}
