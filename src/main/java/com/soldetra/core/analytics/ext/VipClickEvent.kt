/*
 * Sets the "app_vip_click" action and hands the source string to setTypeInfo, not setType or
 * setContent.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class VipClickEvent(private val source: String) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("app_vip_click")
        trackClick.setTypeInfo(source)
    }
}
