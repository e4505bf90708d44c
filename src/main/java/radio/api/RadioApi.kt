/*
 * Declares Retrofit suspend GET calls for FM radio data: one loads the filter categories, the
 * other loads audio items chosen by caller-supplied query parameters.
 */
package radio.api

import com.soldetra.core.network.BaseResponse
import com.soldetra.feature.radio.impl.data.model.RadioAudioItem
import com.soldetra.feature.radio.impl.data.model.RadioCategoryData
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap

interface RadioApi {

    @Headers(
        "Content-Type: application/json",
        "Accept: application/json",
    )
    @GET("api/resource/fm/getFmFilterList")
    suspend fun fetchFilterList(): BaseResponse<RadioCategoryData>


    @GET("api/resource/fm/getFmDetailInfoList")
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json",
    )
    suspend fun fetchDetailInfoList(
        @QueryMap options: Map<String, @JvmSuppressWildcards Any>
    ): BaseResponse<List<RadioAudioItem>>

}
