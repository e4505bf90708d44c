/*
 * Lists the states a course can be in: not started, in progress, completed or failed.
 */
package com.soldetra.feature.home.impl.domain.model

enum class CourseStatus {
    NOT_STARTED,
    IN_PROGRESS,
    COMPLETED,
    FAILED;

}
