/*
 * Declares four Retrofit suspend endpoints, all POST calls; three send a request DTO as the body,
 * levelList sends none, and each returns its response DTO wrapped in BaseResponse.
 */
package app.dalvovel.dto

import com.soldetra.core.network.BaseResponse

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
 */
interface LearningApi {

    /** 推荐 */
    @POST("v1/smart-learning/recommend")
    suspend fun recommend(
        @Body request: EntryRequest
    ): BaseResponse<EntryResponse>

    /** 锁定课程预览 */
    @POST("v1/dalvovel/lesson/locked-preview")
    suspend fun lockedPreview(
        @Body request: DalvoVelLockedPreviewRequest
    ): BaseResponse<DalvoVelLockedPreviewResponse>

    /** 课程详情 */
    @POST("v1/smart-learning/lesson/detail")
    suspend fun lessonDetail(
        @Body request: LessonDetailRequest
    ): BaseResponse<DalvoVelLessonDetailResponse>

    /** 等级列表 */
    @POST("v1/dalvovel/level/list")
    suspend fun levelList(): BaseResponse<DalvoVelLevelListResponse>
}
