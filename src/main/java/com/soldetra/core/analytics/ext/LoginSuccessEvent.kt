/*
 * Tags a successful login with a fixed action and home_page as the page.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 登录成功埋点
 */
internal object LoginSuccessEvent : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_login"
        p.page = "home_page"
    }
}
