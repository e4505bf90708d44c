/*
 * Fills a paywall close-click event with a fixed action and the source's value as type info, with
 * no content.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 弹窗-关闭点击 */
class PaywallCloseEvent(private val source: PaywallSource) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("app_vip_paywall_close")
        trackClick.setTypeInfo(source.value)
    }
}
