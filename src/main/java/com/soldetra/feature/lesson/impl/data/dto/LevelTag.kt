/*
 * Pairs a level name and code with a display color looked up from a fixed table keyed by code.
 */
package com.soldetra.feature.lesson.impl.data.dto

import androidx.annotation.Keep

@Keep
data class LevelTag(
    val levelName: String?,
    val levelCode: String?
) {

    /**
     * A null levelCode or one missing from the table gives DEFAULT_COLOR; for example, "EXAM_PREP"
     * gives its own entry.
     */
    fun toColorInt(): Int {
        val code = levelCode
        return if (code != null) {
            levelTagColorMap[code] ?: DEFAULT_COLOR
        } else {
            DEFAULT_COLOR
        }
    }

    companion object {

        /**
         * Narrowing the Long with toInt() keeps the low 32 bits as a signed ARGB int, equal to the
         * "ALL" entry.
         */
        const val DEFAULT_COLOR = 0xFFFF834EL.toInt()

        /**
         * Keys must match exactly, since lookup is case-sensitive.
         */
        private val levelTagColorMap = mapOf(
            "ALL" to 0xFFFF834E.toInt(),
            "EXCLUSIVE_PREP" to 0xFFFFBF1A.toInt(),
            "SCHOOL_SYNC" to 0xFF00D1A9.toInt(),
            "EXAM_PREP" to 0xFF5D75FF.toInt(),
            "EXTRA_CURRICULAR" to 0xFF00BCFC.toInt(),
            "EXPERT_GUIDE" to 0xFF7973FF.toInt(),
        )
    }
}
