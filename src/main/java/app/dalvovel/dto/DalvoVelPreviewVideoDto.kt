package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

/** 课程预览视频 */
data class DalvoVelPreviewVideoDto(
    @SerializedName("videoUrl")
    val videoUrl: String?,
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String?,
    @SerializedName("watched")
    val watched: Boolean?,
    @SerializedName("action")
    val action: ActionDto?,
)
