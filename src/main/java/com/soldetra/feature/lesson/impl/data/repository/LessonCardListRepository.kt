/*
 * Loads review lesson data from a remote source in three ways: two cold flows that emit the raw
 * response once per collection, and one suspend call that checks a lesson route response and
 * returns it as a Result. Every remote call runs on Dispatchers.IO. Only the route call turns
 * failures into values; the flows leave errors to their collectors.
 */
package com.soldetra.feature.lesson.impl.data.repository

import com.soldetra.feature.lesson.impl.data.dto.Lesson
import com.soldetra.feature.lesson.impl.data.dto.ReqLessonBody
import com.soldetra.feature.lesson.impl.data.dto.RespLessonsBody
import com.soldetra.feature.lesson.impl.data.ds.LessonCardListRemoteSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import timber.log.Timber

class LessonCardListRepository(
    private val remoteSource: LessonCardListRemoteSource,
) {

    fun getReviewLessonList(
        courseSn: String,
        courseTypeCode: String?,
    ): Flow<RespLessonsBody?> {
        // Cold flow: the remote call runs again on each collection, and its exceptions reach the
        // collector unwrapped. flowOn moves only the request to IO; collectors keep their own
        // context.
        return flow {
            emit(remoteSource.getReviewLessonList(courseSn, courseTypeCode))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Succeeds only when the response is successful, has data and has a non-blank processType.
     * Every other case becomes a logged failure, including exceptions thrown by the remote call
     * itself.
     */
    suspend fun fetchReviewLessonRoute(
        courseSn: String,
        lessonId: Long,
        courseTypeCode: String?,
    ): Result<LessonRouteResult> {
        return withContext(Dispatchers.IO) {
            runCatching {
                remoteSource.getLessonRoute(
                    request = ReqLessonBody(
                        courseSn = courseSn,
                        lessonId = lessonId,
                        courseTypeCode = courseTypeCode.orEmpty()
                    )
                )
            }.mapCatching { response ->
                if (!response.isSuccessful) {
                    error("fetchReviewLessonRoute failed with code=${response.code}, msg=${response.msg}")
                }
                val data = response.data ?: error("fetchReviewLessonRoute data is null")
                // processType is trimmed before it is checked, so a value made only of spaces
                // counts as empty: " " fails, while " A " is accepted as "A".
                val processType = data.processType?.trim().orEmpty()
                if (processType.isEmpty()) error("fetchReviewLessonRoute processType is empty")
                LessonRouteResult(
                    lessonId = data.lessonId,
                    processType = processType,
                    jumpUrl = data.jumpUrl?.trim()?.takeIf { it.isNotEmpty() },
                    toastText = data.toastText?.trim()?.takeIf { it.isNotEmpty() },
                    purchaseInfo = data.purchaseInfo,
                )
            }.onFailure { throwable ->
                Timber.w(
                    throwable,
                    "Failed to fetch review lesson route. courseSn=%s lessonId=%s courseTypeCode=%s",
                    courseSn,
                    lessonId,
                    courseTypeCode
                )
            }
        }
    }

    /** 查询定制课状态。 */
    fun getCustomizeLessonStatus(
        lessonId: Long,
        courseSn: String,
    ): Flow<Lesson?> = flow {
        // Like getReviewLessonList, this makes one remote call per collection and adds no error
        // handling. The remote source takes courseSn before lessonId.
        emit(remoteSource.getCustomizeLessonStatus(courseSn, lessonId))
    }.flowOn(Dispatchers.IO)
}
