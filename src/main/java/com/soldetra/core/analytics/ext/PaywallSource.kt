/*
 * The reported string is not always the lower-cased name, e.g. VIP_TAB sends vip_tab_page and FM
 * keeps upper case, so always use value.
 */
package com.soldetra.core.analytics.ext

/**
 * 付费页的打开来源（page / type_info）。
 */
enum class PaywallSource(val value: String) {
    VIP_TAB("vip_tab_page"),
    VIP_PLUS_TAB("vip_plus_tab"),
    HOME("home_page"),
    FIVE_MIN("5min_paywall"),
    UNLOCK_LESSON("unlock_lesson_paywall"),
    UNLOCK_DALVOVEL_LESSON("unlock_dalvovel_lesson_paywall"),
    FM("FM"),
    REVIEW_CLASS("review_class"),
    BRAVENIA_TIMEOUT("bravenia_timeout"),
}
