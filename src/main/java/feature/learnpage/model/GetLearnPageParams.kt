/*
 * Carries the required tab plus optional course type, level, unit, sub-course and language codes,
 * each defaulting to null.
 */
package feature.learnpage.model

import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnPageTab

data class GetLearnPageParams(
    val tab: LearnPageTab,
    val courseTypeCode: String? = null,
    val levelCode: String? = null,
    val unitCode: String? = null,
    val subCourseCode: String? = null,
    val language: String? = null
)
