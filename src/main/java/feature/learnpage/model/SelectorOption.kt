/*
 * Pairs a code with a name; all three selector classes list these.
 */
package feature.learnpage.model

data class SelectorOption(
    val code: String,
    val name: String
)
