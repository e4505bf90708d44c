/*
 * Turns a Result<LessonDetail> into a UiState and forwards it, tagged with the isSilent flag, to
 * the InternalState collector. A success becomes a SuccessState whose buttons come from the
 * lesson's actions and whose toolbar title joins the local unit and lesson numbers.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm

import com.soldetra.feature.dalvovel.impl.data.CourseAction
import com.soldetra.feature.dalvovel.impl.data.LessonDetail
import kotlinx.coroutines.flow.FlowCollector

internal class DetailStateMapper(
    private val upstream: FlowCollector<InternalState>,
    private val isSilent: Boolean,
    private val viewModel: DalvoVelCourseDetailViewModel
) : FlowCollector<Result<LessonDetail>> {
    /**
     * Folds the Result: a success yields a SuccessState and a failure yields an ErrorState
     * carrying the same throwable.
     */
    override suspend fun emit(value: Result<LessonDetail>) {
        val uiState = value.fold(
            onSuccess = { detail ->
                val buttonConfig = buildButtonConfig(detail.actions)
                SuccessState(
                    detail = detail,
                    buttonConfig = buttonConfig,
                    toolbarTitle = "${detail.unitNumberLocal} ${detail.lessonNumberLocal}"
                )
            },
            onFailure = { error ->
                ErrorState(error)
            }
        )
        // The isSilent value given at construction is attached to every emitted state.
        upstream.emit(InternalState(uiState, isSilent))
    }

    /**
     * No actions gives no buttons, and one action gives only a primary button. With two or more,
     * the second action is primary and the first is secondary; for actions [A, B, C], B is
     * primary, A is secondary, and C is not used.
     */
    private fun buildButtonConfig(actions: List<CourseAction>): ButtonConfig {
        return when {
            actions.isEmpty() -> ButtonConfig(null, null)
            actions.size == 1 -> ButtonConfig(
                primaryButton = ButtonInfo(
                    label = actions[0].label,
                    action = actions[0],
                    isPrimary = true
                ),
                secondaryButton = null
            )
            else -> ButtonConfig(
                primaryButton = ButtonInfo(
                    label = actions[1].label,
                    action = actions[1],
                    isPrimary = true
                ),
                secondaryButton = ButtonInfo(
                    label = actions[0].label,
                    action = actions[0],
                    isPrimary = false
                )
            )
        }
    }
}
