/*
 * Top-level learn-page payload holding an optional header and body plus a hasSelectedCourseType
 * flag.
 */
package learn.entity

import com.google.gson.annotations.SerializedName

data class LearnPageResponseRemoteEntity(
    @SerializedName("header")
    val header: LearnPageHeaderRemoteEntity? = null,
    @SerializedName("body")
    val body: LearnPageBodyRemoteEntity? = null,
    @SerializedName("hasSelectedCourseType")
    val hasSelectedCourseType: Boolean? = null,
) {
    /**
     * Only the flag changes; copy is shallow, so header and body are shared.
     */
    fun copyWithSelectedCourseType(hasSelectedCourseType: Boolean?): LearnPageResponseRemoteEntity =
        copy(hasSelectedCourseType = hasSelectedCourseType)
}
