/*
 * Failed purchase state holding an error message and a toast string resource id.
 */
package com.soldetra.feature.pay.impl.ui.retention

data class PurchaseFailed(
    val message: String,
    val toastResId: Int
) : PurchaseState()
