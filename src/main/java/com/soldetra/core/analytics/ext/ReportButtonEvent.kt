/*
 * Sets the "app_report_button" action and passes the constructor's type string to setType
 * unchanged.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

class ReportButtonEvent(private val type: String) : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("app_report_button")
        trackClick.setType(type)
    }
}
