/*
 * Lesson card list state for a successful load: course header fields, the lesson rows with their
 * footer, the last done lesson and the expert guide node, as built by the collector.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard

import com.soldetra.feature.lesson.impl.data.dto.CourseTag
import com.soldetra.feature.lesson.impl.data.dto.ExpertGuideNode
import com.soldetra.feature.lesson.impl.data.dto.LearnStatus
import com.soldetra.feature.lesson.impl.data.dto.LevelTag
import app.lesson.LessonItem
import app.lesson.LessonItemModel

/** 业务数据加载成功 */
data class LessonCardSuccess(
    val courseName: String,
    val courseImg: String?,
    val learnStatus: LearnStatus?,
    val levelTag: LevelTag?,
    val courseTags: List<CourseTag>?,
    val lessonList: ArrayList<LessonItemModel>,
    val lastDoneLesson: LessonItem?,
    val expertGuideNode: ExpertGuideNode?,
) : LessonCardListState() {
    /**
     * Prints the state as Success with all eight properties; each nested value uses its own
     * toString.
     */
    override fun toString(): String =
        "Success(courseName=$courseName, courseImg=$courseImg, learnStatus=$learnStatus, levelTag=$levelTag" +
            ", courseTags=$courseTags, lessonList=$lessonList, lastDoneLesson=$lastDoneLesson" +
            ", expertGuideNode=$expertGuideNode)"
}
