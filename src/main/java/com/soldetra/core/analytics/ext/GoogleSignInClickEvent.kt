/*
 * Fills an EventParams for a click on the Google sign-in entry. It stamps the event as a Google
 * registration on register_page and puts the trigger's value in subType.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 点击 Google 注册入口埋点
 */
internal class GoogleSignInClickEvent(
    private val contentId: String,
    private val trigger: GoogleSignInTrigger,
    private val typeInfo: String?,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_google_signin_diag_click"
        p.page = "register_page"
        p.type = RegisterType.GOOGLE.value
        p.params["content_id"] = contentId
        p.subType = trigger.value
        // A null typeInfo leaves any typeInfo the params already hold unchanged.
        typeInfo?.let { p.typeInfo = it }
    }
}
