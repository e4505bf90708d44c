package com.soldetra.feature.lesson.impl.data.dto

import androidx.annotation.Keep

@Keep
data class RespLessonsBody(
    /** 课程 ID。 */
    val courseSn: String,
    /** 课程名称。 */
    val courseName: String?,
    /** 课程头图 URL。 */
    val courseImg: String?,
    /** 学习状态。 */
    val learnStatus: LearnStatus?,
    /** 特殊级别标签（可为 null）。 */
    val specialLevelTag: LevelTag?,
    /** 课程标签列表。 */
    val courseTags: List<CourseTag>?,
    /** 课程包含的小节列表。 */
    val lessonList: List<Lesson>?,
    /** 专家讲解节点。 */
    val expertGuide: ExpertGuideNode?
)
