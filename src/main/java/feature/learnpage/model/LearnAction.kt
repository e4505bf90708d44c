/*
 * Wraps a single jump URL, used for a card's action and list action.
 */
package feature.learnpage.model

data class LearnAction(
    val jumpUrl: String
)
