/*
 * Loads restored values into AccountHelper in memory only (toDisk = false), so nothing is written
 * back. fcmToken is ignored, and the last assignment replaces the UserInfo built by the setters
 * with the given userInfo, even when it is null.
 */
package com.soldetra.core.common

import com.soldetra.core.common.bean.UserInfo

internal object InitStateCallback : (Int, Boolean, String, UserInfo?, Boolean) -> Unit {
    override fun invoke(
        weeklyGoal: Int,
        isVip: Boolean,
        fcmToken: String,
        userInfo: UserInfo?,
        needOnboarding: Boolean
    ) {
        // Update basic state
        AccountHelper.setWeeklyGoal(weeklyGoal, toDisk = false)
        AccountHelper.setNeedOnboarding(needOnboarding, toDisk = false)
        AccountHelper.setVip(isVip, toDisk = false)
        // Update user info
        AccountHelper.userInfo = userInfo
    }
}
