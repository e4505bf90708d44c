package feature.learnpage.model

import com.soldetra.feature.lesson.impl.domain.learnpage.entity.CardType
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.SectionType

/**
 * sections is a read-only List, while each section holds mutable ArrayLists.
 */
data class LearnPageBody(
    val sectionType: SectionType,
    val cardType: CardType,
    val sections: List<LearnSection>,
    val moreEnable: Boolean
)
