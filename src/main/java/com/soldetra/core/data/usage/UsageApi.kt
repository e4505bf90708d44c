package com.soldetra.core.data.usage

import com.soldetra.core.network.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 使用量统计API
 */
interface UsageApi {
    
    /**
     * 上报使用量
     */
    @POST("v1/usage/report")
    suspend fun reportUsage(@Body request: UsageReportRequest): BaseResponse<UsageReportResponse>
    
    /**
     * 获取用量信息
     */
    @GET("v1/usage/summary")
    suspend fun fetchUsageSummary(@Query("bizCode") bizCode: String): BaseResponse<UsageSummaryResponse>
}
