package com.soldetra.feature.lesson.impl.data.repository

import com.soldetra.feature.lesson.impl.data.ds.LessonCardListRemoteSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * 课程卡片列表 · Repository。
 *
 * 封装远端调用，并切换到 [Dispatchers.IO]。
 */
class LessonCardListRepository(
    val remoteSource: LessonCardListRemoteSource,
) {

    /**
     * Runs the remote call on Dispatchers.IO; callers may suspend from any dispatcher.
     */
    suspend fun fetchReviewLessonRoute(
        courseSn: String?,
        lessonId: Long,
        unitSn: String?,
    ) = withContext(Dispatchers.IO) {
        remoteSource.fetchReviewLessonRoute(courseSn, lessonId, unitSn)
    }

    /** 查询定制课状态。 */
    fun getCustomizeLessonStatus(
        lessonId: Long,
        courseSn: String,
    ): Flow<CustomizeLessonStatusResult> = flow {
        // Cold flow: every collect repeats the request. The remote source takes courseSn before
        // lessonId.
        emit(remoteSource.getCustomizeLessonStatus(courseSn, lessonId))
    }.flowOn(Dispatchers.IO)

    /**
     * 查询某课程的复习课列表。
     *
     * @param courseSn 课程 sn。
     * @param reviewSn 复习课 sn。
     */
    fun getReviewLessonList(
        courseSn: String,
        reviewSn: String?,
    ): Flow<ReviewLessonListResult> = flow {
        // flowOn moves only the request to IO; collectors keep their own context.
        emit(remoteSource.getReviewLessonList(courseSn, reviewSn))
    }.flowOn(Dispatchers.IO)
}
