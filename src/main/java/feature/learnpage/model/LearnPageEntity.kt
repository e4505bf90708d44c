/*
 * Pairs the page header and body with a hasSelectedCourseType flag.
 */
package feature.learnpage.model

data class LearnPageEntity(
    val header: LearnPageHeader,
    val body: LearnPageBody,
    val hasSelectedCourseType: Boolean
)
