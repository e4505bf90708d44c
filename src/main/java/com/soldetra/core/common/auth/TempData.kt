/*
 * Bundles six user values in an immutable data class with value equality and copy.
 */
package com.soldetra.core.common.auth

import com.soldetra.core.common.bean.UserInfo

data class TempData(
    val weeklyGoal: Int,
    val isVip: Boolean,
    val fcmToken: String,
    val cachedInfo: UserInfo?,
    val isNewUser: Boolean,
    val needOnBoarding: Boolean,
)
