/*
 * Turns each lessons response into a lesson card list state and emits it to upstream. A non-null
 * body becomes lesson rows plus a footer, is stored on the view model and restarts polling for
 * lessons still generating; a null body clears the lessons, stops polling and emits the loading
 * state.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard

import com.blankj.utilcode.util.LogUtils
import androidx.lifecycle.viewModelScope
import com.soldetra.feature.lesson.impl.data.dto.GenerateStatus
import com.soldetra.feature.lesson.impl.data.dto.LearnStatus
import com.soldetra.feature.lesson.impl.data.dto.LockStatus
import com.soldetra.feature.lesson.impl.data.dto.RespLessonsBody
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.lesson.FooterItem
import app.lesson.LessonItem
import app.lesson.LessonItemModel

class LessonCardUiStateCollector(
    val upstream: FlowCollector<Any?>,
    val viewModel: LessonCardListViewModel,
    val courseId: String,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is neither null nor a RespLessonsBody throws ClassCastException here.
        val respLessonsBody = value as RespLessonsBody?
        val next = if (respLessonsBody != null) {
            val lessons = ArrayList<LessonItemModel>()
            val mappedLessons = respLessonsBody.lessonList?.map { LessonCardListViewModel.toLessonItem(it) }
            // The footer is added only when at least one lesson mapped; DONE gives
            // FooterItem(true), any other or null status gives FooterItem(false).
            if (mappedLessons != null && mappedLessons.isNotEmpty()) {
                lessons.addAll(mappedLessons)
                when (respLessonsBody.learnStatus) {
                    LearnStatus.DONE -> lessons.add(FooterItem(true))
                    else -> lessons.add(FooterItem(false))
                }
            }
            val firstItem = lessons.firstOrNull()
            firstItem?.hideStart()
            val lastItem = lessons.lastOrNull()
            lastItem?.hideEnd()
            viewModel.lessons = lessons

            val upperGuide =
                lessons.asReversed().firstOrNull { it is LessonItem && it.learnStatus == LearnStatus.DONE } as? LessonItem

            viewModel.stopAllPolling()

            val reusable = viewModel.lessons
            // Only unlocked LessonItem rows still in DOING are polled; the footer is filtered out.
            val pendingLessons = reusable.filterIsInstance<LessonItem>()
                .filter {
                    it.generateStatus == GenerateStatus.DOING
                            && it.lockStatus == LockStatus.UNLOCK
                }

            LogUtils.dTag("LessonListViewModel", "Found ${pendingLessons.size} generating lessons")

            pendingLessons.forEach { lesson ->
                LogUtils.dTag(
                    "LessonListViewModel", "Start polling for lesson ${lesson.lessonId}"
                )

                // Each matching lesson gets its own job in viewModelScope, stored under its
                // lessonId.
                viewModel.pollingJobs[lesson.lessonId] =
                    viewModel.viewModelScope.launch {
                        viewModel.startPollingForLesson(courseId, lesson.lessonId)
                    }
            }

            LessonCardSuccess(
                courseName = respLessonsBody.courseName.orEmpty(),
                courseImg = respLessonsBody.courseImg,
                learnStatus = respLessonsBody.learnStatus,
                levelTag = respLessonsBody.specialLevelTag,
                courseTags = respLessonsBody.courseTags,
                lessonList = lessons,
                lastDoneLesson = upperGuide,
                expertGuideNode = respLessonsBody.expertGuide,
            )
        } else {
            // For a null body, the lessons are cleared and polling is stopped before the loading
            // state is emitted.
            viewModel.lessons = emptyList()
            viewModel.stopAllPolling()
            LoadingLessonCardState.INSTANCE
        }
        // The state is emitted only after the lessons are stored and polling has started.
        upstream.emit(next)
    }
}
