/*
 * Dismisses the popup before passing the chosen option on to the selection callback.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import android.widget.PopupWindow
import feature.learnpage.model.SelectorOption

private class SelectorOptionClickHandler(
    private val onSelect: (SelectorOption) -> Unit
) : (SelectorOption, PopupWindow) -> Unit {
	override fun invoke(option: SelectorOption, popup: PopupWindow) {
		popup.dismiss()
		onSelect(option)
	}
}
