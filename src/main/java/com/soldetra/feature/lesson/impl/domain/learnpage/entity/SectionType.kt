package com.soldetra.feature.lesson.impl.domain.learnpage.entity

/**
 * How the learn page body groups its sections.
 */
enum class SectionType {
    UNIT,
    LEVEL,
    UNKNOWN
}
