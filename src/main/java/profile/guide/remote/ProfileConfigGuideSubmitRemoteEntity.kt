/*
 * Gson request body where userName and selectedTab are required and birthday may be null.
 */
package profile.guide.remote

import com.google.gson.annotations.SerializedName

data class ProfileConfigGuideSubmitRemoteEntity(
    @SerializedName("userName")
    val userName: String,
    @SerializedName("selectedTab")
    val selectedTab: String,
    @SerializedName("birthday")
    val birthday: String?,
)
