/*
 * Progress counts for a card: percent complete, lessons done and total lessons, each possibly
 * absent.
 */
package learn.entity

import com.google.gson.annotations.SerializedName

data class LearnProgressRemoteEntity(
    @SerializedName("completedPercent")
    val completedPercent: Int? = null,
    @SerializedName("completedLessons")
    val completedLessons: Int? = null,
    @SerializedName("totalLessons")
    val totalLessons: Int? = null,
)
