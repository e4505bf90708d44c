/*
 * One click listener whose mode picks one of three handlers, with owner and target cast to the
 * types that mode expects. Modes 0 and 1 read the lesson item bound to a card ViewHolder and pass
 * it to the adapter's title-area or card click handler, doing nothing when no item is bound. Any
 * other mode treats the click as a course type pick: it closes the popup, then, unless the type is
 * already current, stores the resolved code in the view model's state and restarts its content
 * refresh.
 */
package com.soldetra.feature.lesson.impl.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import com.soldetra.feature.lesson.impl.data.repository.CourseTypeOption
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 课程卡片与课程类型选项的点击监听器。
 * mode 0：卡片标题区域点击；mode 1：卡片点击；其他：课程类型选项点击。
 */
class LessonClickListener(
    private val owner: Any,
    private val target: Any,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Owner and target must match the mode, because these unchecked casts throw
                // ClassCastException otherwise.
                val holder = owner as DailyLessonCardAdapter.ViewHolder
                val adapter = target as DailyLessonCardAdapter
                val item = holder.lessonItem
                if (item != null) {
                    Timber.tag("LessonHome").e("onTitleAreaClick(it)")
                    adapter.onTitleAreaClick(item)
                }
            }
            1 -> {
                val holder = owner as DailyLessonCardAdapter.ViewHolder
                val adapter = target as DailyLessonCardAdapter
                val item = holder.lessonItem
                if (item != null) {
                    Timber.tag("LessonHome").e("onCardClick(it)")
                    adapter.onCardClick(item)
                }
            }
            else -> {
                val fragment = owner as DailyLessonHomeFragment
                val option = target as CourseTypeOption
                fragment.hidePopup()
                val code = option.code
                // A code equal to fragment.courseType stops here, after the popup is already
                // hidden.
                if (code != fragment.courseType) {
                    val viewModel = fragment.viewModel
                    val state = viewModel._uiState.value
                    // 已选中且已有内容时不重复加载
                    if (code != state.selectedCourseTypeCode || state.contentSections.isEmpty()) {
                        val current = viewModel._uiState.value
                        // The tapped code goes through the same resolution as the view model,
                        // using the default, the current selection and the list of types.
                        val resolved = DailyLessonHomeViewModel.resolveCourseTypeCode(
                            code,
                            current.defaultCourseTypeCode,
                            current.selectedCourseTypeCode,
                            current.courseTypes,
                        )
                        if (resolved != null) {
                            // An unresolved code leaves both the state and the running refresh
                            // untouched.
                            viewModel._uiState.update { it.copy(selectedCourseTypeCode = resolved) }
                            // Cancelling the earlier job before launching stops an older refresh
                            // instead of leaving it running alongside the one for the newest
                            // selection.
                            viewModel.refreshJob?.cancel()
                            viewModel.refreshJob = viewModel.viewModelScope.launch {
                                viewModel.refreshCourseContent(resolved)
                            }
                        }
                    }
                }
            }
        }
    }
}
