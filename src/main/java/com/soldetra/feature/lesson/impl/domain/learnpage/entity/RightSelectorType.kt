package com.soldetra.feature.lesson.impl.domain.learnpage.entity

/**
 * What the header's right selector picks: a unit or a sub-course.
 */
enum class RightSelectorType {
    UNIT,
    SUB_COURSE,
    UNKNOWN
}
