/*
 * Wraps one label string; each LearnSection holds a list of these.
 */
package feature.learnpage.model

data class LearnTag(
    val label: String
)
