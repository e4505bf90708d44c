package com.soldetra.feature.dalvovel.impl.data

import app.dalvovel.dto.LearningApi
import app.dalvovel.dto.LockedPreviewResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DalvoVelLessonDetailRepositoryImpl(
    val api: LearningApi,
    val dispatcher: CoroutineDispatcher,
) {
    /**
     * Cold flow that emits exactly one Result. flowOn runs the API call on dispatcher, and errors
     * arrive as a failed Result, not as a flow exception.
     */
    fun getLessonDetail(lessonSn: String) =
        flow { emit(runCatching { api.getLessonDetail(lessonSn) }) }
            .flowOn(dispatcher)

    fun getLockedLessonPreview(lessonSn: String): Flow<Result<LockedPreviewResponse>> =
        flow { emit(runCatching { api.getLockedLessonPreview(lessonSn) }) }
            .flowOn(dispatcher)
}
