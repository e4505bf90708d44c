package com.soldetra.core.common.bean

/**
 * The signed-in user as the app keeps it in memory (AccountHelper) and on disk (AccountPreferenceStorage, as JSON).
 * Mutable, because the login, pay and onboarding flows update single fields in place.
 */
data class UserInfo(
    var userId: String? = null,
    var userName: String? = null,
    var avatar: String? = null,
    var userType: String? = null,
    var isVip: Boolean = false,
    var isVipPlus: Boolean = false,
    var loginType: String? = null,
    var needOnboarding: Boolean = false,
    var weeklyGoal: Int = 0,
    var membershipStatus: String? = null,
    var validUntilDate: String? = null,
    var language: UserLanguage? = null,
)

/** The account's languages: the learner's own language and the language being learned. */
data class UserLanguage(
    val motherTongue: String? = null,
    val learning: String? = null,
)
