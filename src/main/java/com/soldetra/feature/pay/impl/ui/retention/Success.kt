/*
 * Loaded retention state: product list, chosen index, and an in-flight submission flag.
 */
package com.soldetra.feature.pay.impl.ui.retention

data class Success(
    val products: List<ProductUi>,
    val selectedIndex: Int,
    val submitting: Boolean,
) : RetentionUiState()
