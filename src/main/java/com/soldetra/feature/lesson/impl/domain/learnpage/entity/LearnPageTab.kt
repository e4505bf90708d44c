package com.soldetra.feature.lesson.impl.domain.learnpage.entity

/**
 * The learn page tab a request asks for; value is what the server reads in the request's tab field.
 */
enum class LearnPageTab(val value: String) {
    LEARN("LEARN"),
    WORDS("WORDS")
}
