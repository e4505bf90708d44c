/*
 * Handles clicks on the words page header. Kind 0 opens or closes the level selector popup, and
 * any other kind launches the course-type selector activity for a result. The popup is kept in the
 * fragment's levelPopup, so a second click finds it showing and dismisses it instead of stacking
 * another one. Both paths report the click to the Sensors Data auto-track helper after they act.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage

import android.content.Intent
import android.view.View
import com.soldetra.core.common.ui.UiActionMarker
import com.soldetra.feature.lesson.impl.ui.learnpage.LearnPageSelectorPopup
import com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectActivity
import com.soldetra.feature.main.impl.ui.MainActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class WordsPageClickHandler(
    private val fragment: WordsPageFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val levelPopup = fragment.levelPopup
                if (levelPopup != null && levelPopup.isShowing) {
                    fragment.levelPopup?.dismiss()
                    // Clearing the reference lets the next click take the open branch again.
                    fragment.levelPopup = null
                } else {
                    val uiState = fragment.viewModel.state.value
                    val header = uiState.page?.header
                    val levelSelector = header?.levelSelector
                    if (levelSelector != null) {
                        val anchorView = fragment.binding.llLevelSelector
                        val arrowView = fragment.binding.ivArrow
                        // The level code chosen in the UI state wins over the one the header
                        // reports; if the header has no level selector, nothing opens.
                        val currentCode = uiState.selectedLevelCode ?: levelSelector.selectedCode
                        // Keep the popup clear of the host's bottom navigation bar
                        val host = fragment.activity as? UiActionMarker
                        val bottomNavHeight = (host as MainActivity?)?.binding?.navigationBar?.height ?: 0
                        // For example, if spacing_20 resolves to 20 px and the navigation bar is
                        // 150 px tall, the popup is offset by 170 px; with no bar height the
                        // offset is the spacing alone.
                        val anchorOffsetPx =
                            fragment.resources.getDimensionPixelSize(com.soldetra.core.common.R.dimen.spacing_20) +
                                bottomNavHeight
                        fragment.levelPopup = LearnPageSelectorPopup.show(
                            anchor = anchorView,
                            arrow = arrowView,
                            options = levelSelector.options,
                            selectedCode = currentCode,
                            verticalOffset = anchorOffsetPx,
                            onSelect = fragment.toggleLevelPopupCallback(),
                        )
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            else -> {
                // If the fragment has no context, nothing is launched but the click is still
                // tracked.
                val ctx = fragment.context
                if (ctx != null) {
                    fragment.activityResultLauncher.launch(Intent(ctx, WordsCourseTypeSelectActivity::class.java))
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
