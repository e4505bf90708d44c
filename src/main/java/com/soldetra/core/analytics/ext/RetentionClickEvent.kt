/*
 * Fills a retention-page subscribe-click event with a fixed action, the source's value as type
 * info and the chosen plan as content.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/** 挽留页-(订阅)点击 */
class RetentionClickEvent(private val source: PaywallSource, private val plan: String) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("app_retention_page_click")
        trackClick.setTypeInfo(source.value)
        trackClick.setContent(plan)
    }
}
