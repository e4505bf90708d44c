/*
 * Holds one lesson's detail: its lock flag, unit and lesson identifiers and labels, optional
 * cover, preview video and report section, learning content, progress status and course actions.
 */
package com.soldetra.feature.dalvovel.impl.data

data class LessonDetail(
    val lock: Boolean,
    val unitSn: String,
    val unitNumber: String,
    val unitNumberLocal: String,
    val lessonSn: String,
    val lessonId: Int,
    val lessonNumber: String,
    val lessonNumberLocal: String,
    val lessonName: String,
    val lessonTopic: String,
    val lessonTopicLocal: String,
    val coverImageUrl: String?,
    val previewVideo: PreviewVideo?,
    val learningContent: List<LearningContent>,
    val progressStatus: ProgressStatus,
    val reviewInProgress: Boolean,
    val reportSection: ReportSection?,
    val actions: List<CourseAction>,
)
