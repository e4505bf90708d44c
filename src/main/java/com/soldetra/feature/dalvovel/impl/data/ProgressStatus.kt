package com.soldetra.feature.dalvovel.impl.data

/**
 * Learning progress of a smart lesson; a missing or unknown status is NOT_STARTED.
 */
enum class ProgressStatus {
    NOT_STARTED,
    IN_PROGRESS,
    COMPLETED
}
