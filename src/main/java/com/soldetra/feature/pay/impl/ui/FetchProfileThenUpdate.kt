/*
 * Loads the profile first, then refreshes the VIP info, in that order.
 */
package com.soldetra.feature.pay.impl.ui

internal suspend fun PayHomeFragment.fetchProfileThenUpdate() {
    fetchProfile()
    refreshVipInfo()
}
