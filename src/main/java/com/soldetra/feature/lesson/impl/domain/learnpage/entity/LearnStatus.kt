package com.soldetra.feature.lesson.impl.domain.learnpage.entity

/**
 * Learn status of a learn page card; a value the server sends that is not known maps to UNKNOWN.
 */
enum class LearnStatus {
    TODO,
    DOING,
    DONE,
    UNKNOWN
}
