/*
 * Declares the pay calls as a Retrofit interface. Retrofit builds the implementation, and each
 * suspend function sends one request relative to the service's base URL. The reply is decoded into
 * a BaseResponse envelope around the typed payload.
 */
package remote

import com.soldetra.core.network.BaseResponse
import com.soldetra.feature.pay.impl.data.model.AllAvailableProductsResponse
import com.soldetra.feature.pay.impl.data.model.AppConfigRequest
import com.soldetra.feature.pay.impl.data.model.FreeTrialProductsResponse
import com.soldetra.feature.pay.impl.data.model.GenerateOrderParam
import com.soldetra.feature.pay.impl.data.model.OrderInfo
import com.soldetra.feature.pay.impl.data.model.PaymentParam
import com.soldetra.feature.pay.impl.data.model.PaymentResponse
import com.soldetra.feature.pay.impl.data.model.TrackingEventRequest
import com.soldetra.feature.pay.impl.data.model.UpgradeProductsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The backend's pay endpoints: product lists, orders, payment verification and pay reports.
 */
interface PayApi {
    /**
     * productType travels as a query parameter, so getUpgradeProducts("vip") requests
     * v1/pay/upgradeProducts?productType=vip.
     */
    @GET("v1/pay/upgradeProducts")
    suspend fun getUpgradeProducts(@Query("productType") productType: String): BaseResponse<UpgradeProductsResponse>

    @GET("v1/pay/allAvailableProducts")
    suspend fun getAllAvailableProducts(@Query("productType") productType: String): BaseResponse<AllAvailableProductsResponse>

    /**
     * Both arguments become query parameters, appended in declaration order.
     */
    @GET("v1/pay/freeTrialProducts")
    suspend fun getFreeTrialProducts(
        @Query("productType") productType: String,
        @Query("country") country: String
    ): BaseResponse<FreeTrialProductsResponse>

    /**
     * The parameter object is written as the request body by the converter the Retrofit instance
     * was built with.
     */
    @POST("v1/pay/generateOrder")
    suspend fun generateOrder(@Body param: GenerateOrderParam): BaseResponse<OrderInfo>

    @POST("v1/pay/verifyPayment")
    suspend fun verifyPayment(@Body param: PaymentParam): BaseResponse<PaymentResponse>

    /**
     * The payload is typed Any, so only the envelope has a fixed shape for these report calls.
     */
    @POST("v1/pay/reportAdjustEvent")
    suspend fun reportAdjustEvent(@Body request: TrackingEventRequest): BaseResponse<Any>

    @POST("v1/pay/reportAppConfig")
    suspend fun reportAppConfig(@Body request: AppConfigRequest): BaseResponse<Any>
}
