/*
 * Reports the app_5min_end action on the 5min_vip_popup page. As a data object it holds no state.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 5min VIP 弹窗：app_5min_end。 */
internal data object FiveMinEndEvent : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action("app_5min_end")
        p.page("5min_vip_popup")
    }
}
