package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

// ---------- actions ----------
data class DalvoVelActionDto(
    @SerializedName("type") var type: String?,
    @SerializedName("label") var label: String?,
    @SerializedName("style") var style: String?,
    @SerializedName("jumpUrl") var jumpUrl: String?
)
