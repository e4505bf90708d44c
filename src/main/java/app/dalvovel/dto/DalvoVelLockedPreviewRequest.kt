package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

/** 锁定课程-请求 */
data class DalvoVelLockedPreviewRequest(
    @SerializedName("lessonSn")
    val lessonSn: String,
)
