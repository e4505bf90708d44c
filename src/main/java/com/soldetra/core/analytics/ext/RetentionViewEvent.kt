/*
 * Fills a retention-page view event; the source goes into type info, not into the page field as on
 * the paywall view.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 挽留页-页面浏览 */
class RetentionViewEvent(private val source: PaywallSource) : (EventParams) -> Unit {
    override fun invoke(trackPageView: EventParams) {
        trackPageView.setAction("app_retention_page")
        trackPageView.setTypeInfo(source.value)
    }
}
