/*
 * Request body naming one lesson by its required lessonSn.
 */
package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

data class DalvoVelLessonDetailRequest(
    @SerializedName("lessonSn") val lessonSn: String
)
