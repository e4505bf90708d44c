/*
 * Groups cards under a named section with tags, an optional highlight and a moreEnable flag.
 */
package feature.learnpage.model

data class LearnSection(
    val sectionId: String,
    val sectionName: String,
    val tags: List<LearnTag>,
    val moreEnable: Boolean,
    val highlight: LearnSectionHighlight?,
    val cards: List<LearnCard>,
    val courseSn: String?
)
