/*
 * One click listener serves four views, and the mode picks which. Mode 0 opens or closes the
 * right-selector popup. Mode 1 launches a level-select activity through fragment.resultLauncher.
 * Mode 2 calls onTabClicked(0), and any other mode calls onTabClicked(1). Every branch reports the
 * click to SensorsDataAutoTrackHelper after acting. The popup returned by
 * LearnPageSelectorPopup.show is stored in fragment.popupWindow, and a later mode-0 click reads it
 * there to decide whether to dismiss or open.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import android.content.Intent
import android.view.View
import com.soldetra.core.common.ui.UiActionMarker
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.main.impl.ui.MainActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.RightSelectorType

class LearnPageClickListener(
    val fragment: LearnPageFragment,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // A tap while the popup is showing closes it instead of stacking a second one.
                if (fragment.popupWindow?.isShowing == true) {
                    fragment.dismissPopup()
                } else {
                    val state = fragment.viewModel.state.value
                    // If the page, its header or the right selector is null, the tap opens nothing
                    // but is still tracked.
                    state.page?.header?.rightSelector?.let { selector ->
                        val clickedView = fragment.binding.llRightSelector
                        val binding = fragment.binding
                        // Unit and subcourse selectors prefer the code held in UI state and fall
                        // back to the header's code. Any other selector type uses the header's code.
                        val selectedCode =
                            when (selector.type) {
                                RightSelectorType.UNIT ->
                                    state.selectedUnitCode ?: selector.selectedCode

                                RightSelectorType.SUB_COURSE ->
                                    state.selectedSubCourseCode ?: selector.selectedCode

                                RightSelectorType.UNKNOWN ->
                                    selector.selectedCode
                            }
                        // show returns null when the selector has no options, so popupWindow then
                        // stays null and the next tap tries to open again.
                        fragment.popupWindow =
                            LearnPageSelectorPopup.show(
                                anchor = clickedView,
                                arrow = binding.ivSelectorArrow,
                                options = selector.options,
                                selectedCode = selectedCode,
                                // Space kept free below the popup: the host's bottom navigation plus a gap.
                                verticalOffset =
                                    ((fragment.activity as? UiActionMarker)?.let { activity ->
                                        (activity as MainActivity).binding.navigationBar.height
                                    } ?: 0) + fragment.resources.getDimensionPixelSize(
                                        R.dimen.learn_page_popup_top_gap,
                                    ),
                                onSelect = RightSelectorOptionHandler(fragment, selector),
                            )
                    }
                }
                // Tracking runs after both the dismiss path and the open path.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            1 -> {
                // The activity is named by a class-name string, so it is resolved only at launch
                // time, and a rename there is not caught when compiling.
                fragment.resultLauncher.launch(
                    Intent().setClassName(
                        fragment.requireContext(),
                        "com.soldetra.feature.dalvovel.impl.ui.smart.SmartLevelSelectActivity",
                    ),
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            2 -> {
                fragment.onTabClicked(0)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            else -> {
                // Every mode other than 0, 1 and 2 ends here and selects tab 1.
                fragment.onTabClicked(1)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
