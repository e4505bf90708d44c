package account.login

import com.google.gson.annotations.SerializedName

/**
 * LanguageListResponse 响应
 */
data class LanguageListResponse(
    @SerializedName("languages") var languages: List<Any>,
)
