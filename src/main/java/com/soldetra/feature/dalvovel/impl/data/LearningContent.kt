package com.soldetra.feature.dalvovel.impl.data

/**
 * 学习内容项数据模型
 *
 * @property title 内容标题
 * @property subtitle 内容摘要
 * @property fullContent 完整内容
 * @property isHighlight 是否为高亮显示（默认为false）
 */
/**
 * 课程内容项，对应页面中的卡片数据。
 *
 * 公开接口：构造函数与字段。
 * 内部状态：纯数据模型。
 * 线程约束：不可变，可跨线程使用。
 * 依赖关系：无额外依赖。
 * 新人阅读顺序：先看字段，再看卡片渲染逻辑。
 */
data class LearningContent(
    val title: String,
    val subtitle: String,
    val fullContent: String,
    val isHighlight: Boolean = false
)
