/*
 * Like LevelSelector, but adds a RightSelectorType alongside the options and selected code.
 */
package feature.learnpage.model

import com.soldetra.feature.lesson.impl.domain.learnpage.entity.RightSelectorType

data class RightSelector(
    val type: RightSelectorType,
    val options: List<SelectorOption>,
    val selectedCode: String
)
