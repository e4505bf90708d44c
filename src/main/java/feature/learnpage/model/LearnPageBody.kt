package feature.learnpage.model

import com.soldetra.feature.lesson.impl.domain.learnpage.entity.CardType
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.SectionType

/**
 * sections and the lists each section holds are read-only.
 */
data class LearnPageBody(
    val sectionType: SectionType,
    val cardType: CardType,
    val sections: List<LearnSection>,
    val moreEnable: Boolean
)
