package com.soldetra.core.common.util

/**
 * 可点击的链接：链接文本及其点击回调
 */
data class StatementLink(
    val label: String,
    val onClick: () -> Unit,
)
