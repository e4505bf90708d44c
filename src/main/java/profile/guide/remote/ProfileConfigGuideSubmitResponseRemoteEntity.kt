/*
 * Gson response holding one non-null jumpRoute string that has a default.
 */
package profile.guide.remote

import com.google.gson.annotations.SerializedName

data class ProfileConfigGuideSubmitResponseRemoteEntity(
    @SerializedName("jumpRoute")
    val jumpRoute: String = "",
)
