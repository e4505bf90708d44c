/*
 * Gson shape of one interest tab, with five nullable strings that default to null.
 */
package profile.guide.remote

import com.google.gson.annotations.SerializedName

/**
 * Has subtitle but no desc or default-selected flag, unlike the domain interest entity.
 */
data class ProfileConfigGuideInterestRemoteEntity(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("route")
    val route: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null
)
