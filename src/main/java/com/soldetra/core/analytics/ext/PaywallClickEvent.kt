/*
 * Fills a paywall subscribe-click event with a fixed action, the source's value as type info and
 * the chosen plan as content.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 弹窗-(订阅)点击 */
class PaywallClickEvent(private val source: PaywallSource, private val plan: String) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("app_vip_paywall_click")
        trackClick.setTypeInfo(source.value)
        trackClick.setContent(plan)
    }
}
