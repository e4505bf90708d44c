package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

/** 等级列表-响应 */
data class DalvoVelLevelListResponse(
    @SerializedName("levels")
    val levels: List<DalvoVelLevelDto>?,
)
