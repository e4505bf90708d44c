/*
 * Declares a Retrofit suspend endpoint that posts a learn-page request as the body and returns a
 * wrapped, possibly null response.
 */
package learn.api

import com.soldetra.core.network.BaseResponse
import learn.entity.GetLearnPageRequestRemoteEntity
import learn.entity.LearnPageResponseRemoteEntity
import retrofit2.http.Body
import retrofit2.http.POST

interface LearnPageApi {
    @POST("v1/course/getLearnPage")
    suspend fun getLearnPage(@Body body: GetLearnPageRequestRemoteEntity): BaseResponse<LearnPageResponseRemoteEntity>?
}
