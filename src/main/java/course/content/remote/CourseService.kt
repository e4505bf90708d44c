/*
 * Declares Retrofit endpoints for course data; each suspend call returns its payload wrapped in
 * BaseResponse.
 */
package course.content.remote

import com.soldetra.core.network.BaseResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CourseService {
    @POST("v1/course/getLessonOverview")
    suspend fun getLessonOverview(
        @Body request: LessonOverviewRequest
    ): BaseResponse<LessonOverviewResponse>

    /**
     * The category goes out as a URL query parameter, unlike the other two calls, which post a
     * JSON body.
     */
    @GET("v1/course/getCourseTypes")
    suspend fun getCourseTypes(
        @Query("category") category: String
    ): BaseResponse<CourseTypesDataResponse>

    @POST("v1/course/getCourseContent")
    suspend fun getCourseContent(
        @Body request: CourseContentRequest
    ): BaseResponse<CourseContentResponse>
}
