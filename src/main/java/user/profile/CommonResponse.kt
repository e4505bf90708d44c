package user.profile

import com.google.gson.annotations.SerializedName

/**
 * 注销账户接口的返回结果
 */
data class CommonResponse(
    @SerializedName("success") val success: Boolean
)
