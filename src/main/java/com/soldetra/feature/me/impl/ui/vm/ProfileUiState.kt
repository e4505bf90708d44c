/*
 * Immutable snapshot of one user's profile fields and study statistics, which the profile view
 * model replaces or copies as a whole.
 */
package com.soldetra.feature.me.impl.ui.vm

data class ProfileUiState(
    val userId: String,
    val userName: String,
    val avatarUrl: String?,
    val countryCode: String?,
    val countryName: String?,
    val flag: String?,
    val joinedDays: Int,
    val birthday: String?,
    val sex: Int,
    val appOpenDays: Int,
    val completedCourses: Int,
    val learnedWords: Int,
    val averageStudyTimeSeconds: Int,
    val interfaceLanguageName: String?
)
