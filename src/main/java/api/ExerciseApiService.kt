package api

import com.soldetra.core.network.BaseResponse
import com.soldetra.feature.bravenia.business.services.bean.LearnDetailBean
import com.soldetra.feature.bravenia.exercises.bean.ExercisesBean
import com.soldetra.feature.bravenia.learn.bean.LearnRoundBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The practice round's requests. The original paths are unknown; these are the ones the backend
 * replacement serves.
 */
interface ExerciseApiService {
    /** params: lessonId. */
    @POST("v1/study/learnDetail")
    suspend fun getLearnDetail(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<LearnDetailBean>

    /** params: lessonId, roundType ("EXERCISES"), courseTypeCode. */
    @POST("v1/study/exercises")
    suspend fun getExercises(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<ExercisesBean>

    /** params: roundType, lessonId, speakingTime, accuracyRate. */
    @POST("v1/study/roundResult")
    suspend fun submitRoundResult(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<LearnRoundBean>
}
