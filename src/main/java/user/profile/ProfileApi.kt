package user.profile

import com.soldetra.core.network.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import unnamed.ProfileEditRequest

/**
 * 用户相关接口
 */
interface ProfileApi {
    // 个人中心
    @GET("v1/profile/center")
    suspend fun getProfile(): BaseResponse<ProfileResponse>

    //注销账户
    @POST("user/cancelAccount")
    suspend fun cancelAccount(): BaseResponse<CommonResponse>

    /**
     * 更新用户个人资料
     * 请求路径: /user/profile
     */
    @PATCH("user/profile")
    suspend fun updateProfile(
        @Body request: ProfileEditRequest
    ): BaseResponse<Any>
}
