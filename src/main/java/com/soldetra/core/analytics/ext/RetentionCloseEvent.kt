/*
 * Fills a retention-page close-click event; unlike the paywall close, it also records the plan as
 * content alongside the source.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 挽留页-关闭点击 */
class RetentionCloseEvent(private val source: PaywallSource, private val plan: String) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("app_retention_page_close")
        trackClick.setTypeInfo(source.value)
        trackClick.setContent(plan)
    }
}
