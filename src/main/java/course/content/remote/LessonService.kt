/*
 * Declares Retrofit endpoints for lesson lists, lesson status generation and lesson routes, using
 * request and response types from the lesson feature's data package.
 */
package course.content.remote

import com.soldetra.core.network.BaseResponse
import com.soldetra.feature.lesson.impl.data.dto.Lesson
import com.soldetra.feature.lesson.impl.data.dto.ReqLessonBody
import com.soldetra.feature.lesson.impl.data.dto.ReqLessonsBody
import com.soldetra.feature.lesson.impl.data.dto.RespLessonRoute
import com.soldetra.feature.lesson.impl.data.dto.RespLessonsBody

import retrofit2.http.Body
import retrofit2.http.POST

interface LessonService {
    @POST("v1/review/course/getLessonsByCourse")
    suspend fun getLessonsByCourse(@Body body: ReqLessonsBody): BaseResponse<RespLessonsBody>

    /**
     * Posts to the customized path, not the review course path, and returns one Lesson in the
     * wrapper.
     */
    @POST("v1/customized/generateLessonStatus")
    suspend fun generateLessonStatus(@Body body: ReqLessonBody): BaseResponse<Lesson>

    @POST("v1/review/course/getLessonRoute")
    suspend fun getLessonRoute(
        @Body request: ReqLessonBody
    ): BaseResponse<RespLessonRoute>
}
