/*
 * Request body for the learn-page call, which Gson writes under each serialized name; only tab is
 * required, and the course, level, unit, sub-course and language codes may be null.
 */
package learn.entity

import com.google.gson.annotations.SerializedName

data class GetLearnPageRequestRemoteEntity(
    @SerializedName("tab")
    val tab: String,
    @SerializedName("courseTypeCode")
    val courseTypeCode: String?,
    @SerializedName("levelCode")
    val levelCode: String?,
    @SerializedName("unitCode")
    val unitCode: String?,
    @SerializedName("subCourseCode")
    val subCourseCode: String?,
    @SerializedName("language")
    val language: String?,
)
