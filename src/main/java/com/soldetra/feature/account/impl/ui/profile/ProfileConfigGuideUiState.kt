/*
 * Immutable state of profile setup: default name, interests and selected tab, birthday and whether
 * one was picked, loading and submit flags, load error and a jump route.
 */
package com.soldetra.feature.account.impl.ui.profile

import profile.guide.model.ProfileConfigGuideInterestEntity

data class ProfileConfigGuideUiState(
    val defaultName: String,
    val interestList: List<ProfileConfigGuideInterestEntity>,
    val selectedTab: String,
    val selectedInterestTrackValue: String,
    val birthday: String,
    val birthdaySelected: Boolean,
    val isLoading: Boolean,
    val interestLoadError: Throwable?,
    val isSubmitting: Boolean,
    val submitSuccess: Boolean,
    val jumpRoute: String,
)
