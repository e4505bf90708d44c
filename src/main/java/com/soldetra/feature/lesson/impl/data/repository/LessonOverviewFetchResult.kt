package com.soldetra.feature.lesson.impl.data.repository

/**
 * 课程概览 fetch 结果
 *
 * @param overview 课程概览数据
 * @param isFromNetwork 是否来自网络
 */
data class LessonOverviewFetchResult(
    val overview: LessonOverview,
    val isFromNetwork: Boolean
)
