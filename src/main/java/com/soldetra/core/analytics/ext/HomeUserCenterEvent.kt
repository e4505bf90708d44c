/*
 * A stateless singleton that only sets the "app_home_user_center" action on the EventParams.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

object HomeUserCenterEvent : (EventParams) -> Unit {
    override fun invoke(trackClick: EventParams) {
        trackClick.setAction("app_home_user_center")
    }
}
