/*
 * Entry response pairing a viewType string with an optional LevelDto list and optional
 * DalvoVelLessonDataDto.
 */
package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

data class DalvoVelEntryResponse(
    @SerializedName("viewType") var viewType: String,
    @SerializedName("levelList") var levelList: List<LevelDto>?,
    @SerializedName("lessonData") var lessonData: DalvoVelLessonDataDto?
)
