package com.soldetra.core.data.bootstrap

import com.soldetra.core.network.BaseResponse
import retrofit2.http.GET

/**
 * Bootstrap 配置 API 接口。
 *
 * 仅用于拉取启动配置（TTS / ASR 配置下发）。
 */
interface BootstrapApi {

    /**
     * Relative path, so it resolves against the Retrofit instance's base URL.
     */
    @GET("v1/app/bootstrap")
    suspend fun fetchBootstrap(): BaseResponse<BootstrapDto>
}
