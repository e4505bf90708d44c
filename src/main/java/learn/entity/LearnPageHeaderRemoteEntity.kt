/*
 * Learn-page header holding the course-type tab, the level selector and the right-side selector,
 * each nullable and Gson-mapped.
 */
package learn.entity

import com.google.gson.annotations.SerializedName

data class LearnPageHeaderRemoteEntity(
    @SerializedName("courseTypeTab")
    val courseTypeTab: SelectorRemoteEntity? = null,
    @SerializedName("levelSelector")
    val levelSelector: SelectorRemoteEntity? = null,
    @SerializedName("rightSelector")
    val rightSelector: RightSelectorRemoteEntity? = null,
)
