package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

/** 课程报告 */
data class DalvoVelReportSectionDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("reportUrl")
    val reportUrl: String?,
)
