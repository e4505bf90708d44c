package com.soldetra.feature.lesson.impl.ui.overview

// 课程预览页UI状态（页面渲染所需的核心数据）
data class LessonOverviewUiState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val toolbarTitle: String,
    val items: List<Any>,
    val errorMessage: String?,
    val hasShownContent: Boolean
)
