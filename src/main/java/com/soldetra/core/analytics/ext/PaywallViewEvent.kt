/*
 * Fills a paywall page-view event with a fixed action and the source's value as the page name.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 弹窗页-页面浏览 */
class PaywallViewEvent(private val source: PaywallSource) : (EventParams) -> Unit {
    override fun invoke(trackPageView: EventParams) {
        trackPageView.setAction("app_vip_paywall_view")
        trackPageView.setPage(source.value)
    }
}
