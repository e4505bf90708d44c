package com.soldetra.feature.dalvovel.impl.data

/**
 * What a lesson detail action does; a type the server sends that is not known maps to UNKNOWN.
 */
enum class ActionType {
    GO_TO_CLASS,
    CONTINUE,
    REVIEW,
    TRY_AGAIN,
    PREVIEW,
    UNKNOWN
}
