/*
 * Reacts to a choice in the right selector by clearing the fragment's popup reference and, for
 * unit or sub-course selectors, refetching the learn tab with the chosen code. The course type and
 * level come from the current view model state. Choosing the code that is already selected
 * triggers no fetch.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnPageTab
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.RightSelectorType
import feature.learnpage.model.GetLearnPageParams
import feature.learnpage.model.RightSelector
import feature.learnpage.model.SelectorOption

import timber.log.Timber

/** Reloads the learn page for the unit or sub-course picked in the right selector. */
internal class RightSelectorOptionHandler(
    private val fragment: LearnPageFragment,
    private val right: RightSelector
) : (SelectorOption) -> Unit {
	override fun invoke(option: SelectorOption) {
		// Cleared first, so the popup reference is dropped even when no fetch follows.
		fragment.popupWindow = null
		val vm = fragment.viewModel
		when (right.type) {
			RightSelectorType.UNIT -> {
				val state = vm.stateFlow.value
				if (option.code != state.selectedUnitCode) {
					fragment.viewModel.fetch(
						GetLearnPageParams(
							tab = LearnPageTab.LEARN,
							courseTypeCode = state.selectedCourseTypeCode,
							levelCode = state.selectedLevelCode,
							unitCode = option.code
						),
						false,
						selectedUnitCode = option.code
					)
				}
			}
			RightSelectorType.SUB_COURSE -> {
				val state = vm.stateFlow.value
				if (option.code != state.selectedSubCourseCode) {
					fragment.viewModel.fetch(
						GetLearnPageParams(
							tab = LearnPageTab.LEARN,
							courseTypeCode = state.selectedCourseTypeCode,
							levelCode = state.selectedLevelCode,
							subCourseCode = option.code
						),
						false,
						selectedSubCourseCode = option.code
					)
				}
			}
			// Unknown selector types are only logged and change nothing.
			RightSelectorType.UNKNOWN -> {
				Timber.w("Ignore right selector click for UNKNOWN type, code=%s", option.code)
			}
		}
	}
}
