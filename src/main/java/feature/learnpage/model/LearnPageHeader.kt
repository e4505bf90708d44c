/*
 * Groups the course type tab, level selector and right selector, each nullable.
 */
package feature.learnpage.model

data class LearnPageHeader(
    val courseTypeTab: CourseTypeTab?,
    val levelSelector: LevelSelector?,
    val rightSelector: RightSelector?
)
