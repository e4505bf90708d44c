/*
 * Holds the loaded course type options as the success state of the word-page course type selector.
 * Equality and hashing use only the list, so two instances with equal lists count as the same
 * state.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage.selector

import com.soldetra.feature.lesson.impl.data.repository.CourseTypeOption

/**
 * 数据加载成功状态
 *
 * @param courseTypes 课程类型列表
 */
class CourseTypesSuccess(
    val courseTypes: List<CourseTypeOption>,
) : WordsCourseTypeSelectBase() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CourseTypesSuccess) return false

        if (courseTypes != other.courseTypes) return false

        return true
    }

    override fun hashCode(): Int {
        return courseTypes.hashCode()
    }

    /**
     * The text starts with Success rather than the class name, so logs show
     * Success(courseTypes=...).
     */
    override fun toString(): String {
        return "Success(courseTypes=$courseTypes)"
    }
}
