/*
 * Immutable state of the profile edit form; nullable fields may be unset.
 */
package com.soldetra.feature.me.impl.ui.edit

data class EditUiState(
    val userName: String,
    val avatarUrl: String?,
    val sex: Int,
    val countryCode: String?,
    val countryName: String?,
    val birthday: String?,
)
