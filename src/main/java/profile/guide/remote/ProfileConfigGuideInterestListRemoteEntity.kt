/*
 * Gson shape of the interest-list response, where every property is nullable or defaulted, so an
 * absent JSON key leaves null or false.
 */
package profile.guide.remote

import com.google.gson.annotations.SerializedName

/**
 * The JSON key is needOnboarding with a lowercase b, while the model field is needOnBoarding.
 */
data class ProfileConfigGuideInterestListRemoteEntity(
    @SerializedName("defaultTab")
    val defaultTab: String? = null,
    @SerializedName("defaultName")
    val defaultName: String? = null,
    @SerializedName("needOnboarding")
    val needOnboarding: Boolean = false,
    @SerializedName("tabs")
    val tabs: List<ProfileConfigGuideInterestRemoteEntity>? = null
)
