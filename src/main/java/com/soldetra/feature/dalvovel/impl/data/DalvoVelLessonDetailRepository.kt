package com.soldetra.feature.dalvovel.impl.data

import app.dalvovel.dto.LockedPreviewResponse
import kotlinx.coroutines.flow.Flow

/**
 * Lesson detail and locked-lesson preview of a smart lesson; each flow emits one Result.
 */
interface DalvoVelLessonDetailRepository {
    fun getLessonDetail(lessonSn: String): Flow<Result<LessonDetail>>

    fun getLockedLessonPreview(lessonSn: String): Flow<Result<LockedPreviewResponse>>
}
