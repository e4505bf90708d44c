/*
 * Bundles user, membership, learning counts and recommendation data into one value, with tier
 * checks read from the membershipType string.
 */
package com.soldetra.feature.home.impl.domain.model

data class HomeIndexData(
    val userName: String,
    val avatarUrl: String,
    val membershipType: String,
    val membershipStatus: String,
    val validUntilDate: String?,
    val joinedDays: Int,
    val completedCourses: Int,
    val learnedWords: Int,
    val weeklyGoal: WeeklyGoal,
    val digitalHuman: DigitalHuman,
    val recommendSectionTitle: String,
    val recommendCards: List<RecommendCard>,
    val showRecommendIndicator: Boolean,
    val defaultTab: String?,
    val abTest: Boolean,
) {
    /**
     * Matching is exact and case-sensitive, so "VIP_PLUS" also counts as VIP but "vip" does not.
     */
    fun isVip(): Boolean {
        return membershipType == "VIP" || membershipType == "VIP_PLUS"
    }

    /**
     * A "VIP" member gets false here but true from isVip.
     */
    fun isVipPlus(): Boolean {
        return membershipType == "VIP_PLUS"
    }
}
