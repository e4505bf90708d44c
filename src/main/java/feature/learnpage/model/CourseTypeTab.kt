package feature.learnpage.model

/**
 * Equality covers the options list as well as the selected code.
 */
data class CourseTypeTab(
    val options: List<SelectorOption>,
    val selectedCode: String
)
