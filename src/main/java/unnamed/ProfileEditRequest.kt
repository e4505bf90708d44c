package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Body of PATCH user/profile. Only the fields that changed are set; null fields are left out of
 * the JSON (Gson skips nulls), so the server keeps their values.
 */
data class ProfileEditRequest(
    @SerializedName("userName") val userName: String? = null,
    @SerializedName("sex") val sex: Int? = null,
    @SerializedName("countryCode") val countryCode: String? = null,
    @SerializedName("birthday") val birthday: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
)
