/*
 * Sets the "app_home_page" action on an EventParams and passes the tab string through as content.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class HomePageViewEvent(private val tab: String) : (EventParams) -> Unit {
    override fun invoke(trackPageView: EventParams) {
        trackPageView.setAction("app_home_page")
        trackPageView.setContent(tab)
    }
}
