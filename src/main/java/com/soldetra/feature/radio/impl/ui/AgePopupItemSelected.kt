package com.soldetra.feature.radio.impl.ui

import androidx.lifecycle.viewModelScope
import com.soldetra.core.analytics.ext.trackRadioAgeClick
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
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

        val model = fragment.viewModel
        val uiState = model.mutableUiState
        val current = uiState.value
        // Picking the already selected age is tracked but starts no reload.
        if (age.id != current.selectedAgeId) {
            // Only the chosen age stays marked as selected
            val ages = current.ageList.map { it.copy(isSelected = it.id == age.id) }
            uiState.update {
                it.copy(ageList = ages, selectedAgeId = age.id, isLoading = true)
            }
            model.viewModelScope.launch { model.loadRadios() }
        }
    }
}
