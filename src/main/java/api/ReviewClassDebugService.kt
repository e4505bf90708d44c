package api

import com.soldetra.core.network.BaseResponse
import com.soldetra.feature.bravenia.learn.bean.SentenceBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The word and sentence rounds' requests. The original paths are unknown; these are the ones the
 * backend replacement is to serve.
 */
interface ReviewClassDebugService {
    /** params: lessonId, roundType ("WORDS" or "SENTENCES"), courseTypeCode. */
    @POST("v1/study/learnData")
    suspend fun fetchLearnData(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<SentenceBean>

    /** params: lessonId, roundType, and speakingTime / accuracyRate when known. */
    @POST("v1/study/roundProcess")
    suspend fun postRoundProcess(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<Any>
}
