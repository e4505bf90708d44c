package com.soldetra.feature.lesson.impl.data.repository

/**
 * 课程类型选项。
 *
 * @property code 课程类型代码。
 * @property name 展示名。
 * @property title 标题。
 * @property subTitle 子标题。
 * @property coverImg 封面。
 */
data class CourseTypeOption(
    val code: String,
    val name: String,
    val title: String?,
    val subTitle: String?,
    val coverImg: String?,
)
