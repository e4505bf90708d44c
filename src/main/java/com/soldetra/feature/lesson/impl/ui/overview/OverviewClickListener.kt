/*
 * Handles clicks on the lesson overview screen, chosen by mode. Mode 0 goes back through the
 * activity's dispatcher, and any other mode handles the footer button. That path logs an event
 * named from the lesson status, then reads the activity's footerAction. A locked lesson opens the
 * pay route with details taken from the current UI state, and an unlocked one opens playback with
 * its classroom URL. Each click, in either mode, is also passed to the Sensors auto-track helper.
 */
package com.soldetra.feature.lesson.impl.ui.overview

import android.view.View
import com.soldetra.core.analytics.ext.trackCoursePreviewClick
import com.soldetra.feature.lesson.api.LessonStatus
import com.soldetra.feature.pay.api.PayIntercepterArgs
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.config.RouterConfig

class OverviewClickListener(private val activity: DailyLessonOverviewActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            else -> {
                // 点击按钮的动作统计埋点。
                val eventAction = when (activity.viewModel.lessonStatus) {
                    LessonStatus.NOT_STARTED -> "go_to_class"
                    LessonStatus.IN_PROGRESS -> "continue_learning"
                    LessonStatus.COMPLETED -> "try_again"
                }
                activity.analytics.trackCoursePreviewClick(eventAction)

                val action = activity.footerAction
                if (action != null) {
                    // A null, zero or negative id becomes null and the click does nothing beyond
                    // analytics; for example, 42 becomes "42".
                    val lessonIdText = action.lessonId?.takeIf { it > 0L }?.toString()
                    if (lessonIdText != null) {
                        if (action.locked) {
                            // Details come from the state snapshot at click time. Only the first
                            // HeaderItem and the first TeacherCard are used, and a missing one
                            // leaves its fields null.
                            val state = activity.viewModel.state.value
                            val headerItem = state.items.filterIsInstance<HeaderItem>().firstOrNull()
                            val teacherCard = state.items.filterIsInstance<TeacherCard>().firstOrNull()
                            
                            val sectionCards = state.items.filterIsInstance<SectionCard>()
                            // Text is taken only from the cards with ids "section-words" and
                            // "section-sentences". Blank contents are dropped, and a missing card
                            // gives an empty list.
                            val wordsText = sectionCards.find { it.id == "section-words" }?.entries?.map { it.content }?.filter { it.isNotBlank() } ?: emptyList()
                            val sentencesText = sectionCards.find { it.id == "section-sentences" }?.entries?.map { it.content }?.filter { it.isNotBlank() } ?: emptyList()

                            val lesson = PayIntercepterArgs.Lesson(
                                lessonId = lessonIdText,
                                title = activity.sourceTitle.takeIf { it.isNotBlank() },
                                subTitle = headerItem?.subTitle?.takeIf { it.isNotBlank() },
                                imageUrl = headerItem?.imageUrl?.takeIf { it.isNotBlank() },
                                words = wordsText,
                                sentences = sentencesText,
                                guideText = teacherCard?.intro?.takeIf { it.isNotBlank() }
                            )
                            val intercepterArgs = PayIntercepterArgs(lesson = lesson)
                            RouterConfig.config.build("/pay/intercepter")
                                .withParcelable("intercepter_args", intercepterArgs)
                                .navigation(activity)
                            // Applies a fade instead of the default transition to the pay screen
                            // just opened.
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        } else {
                            val classroomUrl = action.classroomUrl
                            // An unlocked lesson with no classroom URL opens nothing.
                            if (classroomUrl != null) {
                                RouterConfig.config.build("/playback/root")
                                    .withString("url", classroomUrl)
                                    .withString("lessonId", lessonIdText)
                                    .withString("source", "365_COURSE")
                                    .withString("lessonName", activity.sourceTitle.takeIf { it.isNotBlank() })
                                    .navigation()
                            }
                        }
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
