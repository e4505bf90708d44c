package remote

import com.soldetra.core.network.BaseResponse
import com.soldetra.feature.pay.impl.data.model.PayProfileResponse
import retrofit2.http.GET

/**
 * The member profile the paywall shows (VIP / VIP+ state and validity), from the backend.
 */
interface PayProfileApi {
    @GET("v1/pay/profile")
    suspend fun getProfile(): BaseResponse<PayProfileResponse>
}
