/*
 * Holds level options plus the selected code, shaped like CourseTypeTab.
 */
package feature.learnpage.model

data class LevelSelector(
    val options: List<SelectorOption>,
    val selectedCode: String
)
