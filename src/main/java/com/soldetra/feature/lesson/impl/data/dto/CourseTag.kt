/*
 * Describes a course tag and reads a star rating from STAR tags.
 */
package com.soldetra.feature.lesson.impl.data.dto

import androidx.annotation.Keep

/**
 * 课程的标签
 */
@Keep
data class CourseTag(
    /**
     * 课程标签名
     */
    val tagName: String?,
    /**
     * 课程标签类型，例如 STAR-老外星级
     */
    val tagType: String?,

    /**
     * 课程标签值
     */
    val tagValue: String?
) {
    /**
     * 老师星级 STAR-老外星级
     */
    fun getStarCount(): Int {
        // Strips every L before parsing: "L4" gives 4, a null or unparseable value gives 0, and
        // other tag types give -1.
        return if ("STAR" == this.tagType) {
            try {
                Integer.parseInt(this.tagValue?.replace("L", "") ?: return 0)
            } catch (e: Exception) {
                0
            }
        } else
            -1
    }
}
