package com.soldetra.feature.lesson.impl.data.repository

/**
 * 课程类型查询结果。
 *
 * @property courseTypes 可用课程类型列表。
 * @property defaultCode 默认课程类型代码。
 */
data class CourseTypesResult(
    val courseTypes: List<CourseTypeOption>,
    val defaultCode: String?,
)
