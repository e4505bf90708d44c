/*
 * Handles a pick in the type dropdown: it closes the popup, finds the picked id in the state's
 * type list, and then tracks the click and passes the type to the view model.
 */
package com.soldetra.feature.radio.impl.ui

import com.soldetra.core.analytics.ext.trackRadioTypeClick
import app.ui.clicks.PopupItem

internal class TypePopupItemSelected(
    private val fragment: RadioHomeFragment,
    private val state: RadioHomeUiState,
) : (PopupItem) -> Unit {

    override fun invoke(selectedItem: PopupItem) {
        fragment.dropdownPopup?.dismiss()

        // An id not found in typeList stops here, with the popup closed but nothing tracked or
        // selected.
        val type = state.typeList.firstOrNull { it.id == selectedItem.id } ?: return
        fragment.viewModel.analyticsTracker.trackRadioTypeClick(type.id)
        fragment.viewModel.onTypeSelected(type)
    }
}
