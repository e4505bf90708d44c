/*
 * Associates a tag string with a card named by its cardId.
 */
package feature.learnpage.model

data class LearnSectionHighlight(
    val cardId: String,
    val tag: String
)
