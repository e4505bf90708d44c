package com.soldetra.feature.lesson.impl.domain.learnpage.entity

/**
 * Kind of the cards in the learn page body.
 */
enum class CardType {
    LESSON,
    UNKNOWN
}
