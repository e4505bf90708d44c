package feature.learnpage.model

/**
 * Equality covers the options list, so mutating it after use changes equals and hashCode.
 */
data class CourseTypeTab(
    val options: ArrayList<SelectorOption>,
    val selectedCode: String
)
