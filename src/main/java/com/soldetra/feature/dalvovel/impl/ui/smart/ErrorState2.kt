/*
 * Placeholder state that holds the failure Throwable, printed as Error(error=...).
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

/**
 * 错误状态
 * @property error 错误信息
 */
data class ErrorState2(val error: Throwable) : SmartPlaceholderBase() {
    override fun toString(): String = "Error(error=$error)"
}
