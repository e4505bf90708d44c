/*
 * Tags a login page view with a fixed action and reports the page as register_page.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 登录页用户访问时触发
 */
internal object LoginPageViewEvent : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_login_page"
        p.page = "register_page"
    }
}
