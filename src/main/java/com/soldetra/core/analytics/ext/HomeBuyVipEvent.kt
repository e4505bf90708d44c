/*
 * Sets the "app_home_buy_vip" action and maps the paid flag to type "paid" when true, "free"
 * otherwise.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class HomeBuyVipEvent(private val isPaid: Boolean) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("app_home_buy_vip")
        trackClick.setType(if (isPaid) "paid" else "free")
    }
}
