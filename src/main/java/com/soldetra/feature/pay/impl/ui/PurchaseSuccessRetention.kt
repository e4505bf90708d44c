/*
 * Hands the post-purchase retention flow to the fragment's payment delegate, scoped to its view
 * lifecycle.
 */
package com.soldetra.feature.pay.impl.ui

/**
 * 购买成功后，以视图生命周期为宿主交由支付委托继续处理挽留流程。
 */
internal class PurchaseSuccessRetention(private val fragment: PayHomeFragment) {

    /**
     * Call this only while the fragment's view exists, since viewLifecycleOwner throws otherwise.
     */
    suspend fun execute() {
        fragment.delegate.handleRetentionPurchaseSuccess(
            lifecycleOwner = fragment.viewLifecycleOwner,
            onExitPurchaseSuccess = null,
            onDismissCallback = null,
        )
    }
}
