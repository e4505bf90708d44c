package com.soldetra.feature.radio.impl.ui

import com.soldetra.core.analytics.ext.trackRadioAgeClick
import app.ui.clicks.PopupItem

internal class AgePopupItemSelected(
    private val fragment: RadioHomeFragment,
    private val state: RadioHomeUiState,
) : (PopupItem) -> Unit {

    override fun invoke(selectedItem: PopupItem) {
        // Dismissed first, so the popup closes even when the id is not found.
        fragment.dropdownPopup?.dismiss()

        // Searched in the state captured at construction; an unknown id stops here, untracked.
        val age = state.ageList.firstOrNull { it.id == selectedItem.id } ?: return
        fragment.viewModel.analyticsTracker.trackRadioAgeClick(age.id)

        // Picking the already selected age is tracked but starts no reload; otherwise only the
        // chosen age stays marked as selected and the list refreshes for it.
        fragment.viewModel.onAgeSelected(age.id)
    }
}
