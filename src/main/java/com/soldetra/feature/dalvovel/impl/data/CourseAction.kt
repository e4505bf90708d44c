package com.soldetra.feature.dalvovel.impl.data

/**
 * 课程操作项，用于描述底部按钮或链接。
 *
 * 公开接口：构造函数与字段。
 * 内部状态：纯数据模型。
 * 线程约束：不可变，可在 UI 与主线程共享。
 * 依赖关系：无额外依赖。
 * 新人阅读顺序：先看字段，再看渲染逻辑。
 */
data class CourseAction(
    val type: ActionType,
    val label: String,
    val style: ActionStyle,
    val jumpUrl: String? = null,
)
