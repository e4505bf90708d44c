/*
 * Exit-retention listener that reports back through an optional callback. Confirm runs
 * PurchaseSuccessRetention in the view's lifecycle scope, cancel reloads the screen and then calls
 * the callback, and dismiss only calls the callback.
 */
package com.soldetra.feature.pay.impl.ui

import androidx.lifecycle.lifecycleScope
import com.soldetra.feature.pay.impl.ui.retention.RetentionListener
import kotlinx.coroutines.launch

internal class PayHomeRetentionCallbackWithDismiss(
            private val fragment: PayHomeFragment,
            private val onDismissCallback: (() -> Unit)?,
) : RetentionListener {

            override fun onConfirm() {
                        if (fragment.isAdded && fragment.view != null) {
                                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                                                PurchaseSuccessRetention(fragment).execute()
                                    }
                        }
            }

            override fun onCancel() {
                        if (fragment.isAdded && fragment.view != null) {
                                    fragment.loadAll(PayHomeViewModel.RefreshSource.RESUME)
                        }
                        // The callback runs after the reload request even when the fragment has no
                        // view, so the caller hears of every cancel.
                        onDismissCallback?.invoke()
            }

            override fun onDismiss() {
                        onDismissCallback?.invoke()
            }
}
