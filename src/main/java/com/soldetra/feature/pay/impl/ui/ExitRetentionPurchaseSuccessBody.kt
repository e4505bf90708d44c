/*
 * Hands a purchase success inside the exit-retention dialog to the delegate, scoped to the view
 * lifecycle, without callbacks.
 */
package com.soldetra.feature.pay.impl.ui

/** 退出挽留弹窗内购买成功后的处理。 */
internal suspend fun PayHomeFragment.exitRetentionPurchaseSuccessBody() {
    delegate.handleRetentionPurchaseSuccess(
        lifecycleOwner = viewLifecycleOwner,
        onExitPurchaseSuccess = null,
        onDismissCallback = null,
    )
}
