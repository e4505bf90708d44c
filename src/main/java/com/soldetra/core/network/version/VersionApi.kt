/*
 * Retrofit endpoint that fetches the app's version status inside a BaseResponse envelope.
 */
package com.soldetra.core.network.version

import com.soldetra.core.network.BaseResponse
import retrofit2.http.GET

interface VersionApi {
    @GET("api/version/versionStatus")
    suspend fun getVersionStatus(): BaseResponse<VersionStatusResponse>
}
