/*
 * Exit-retention listener for the pay screen. Confirm runs the fragment's retention purchase
 * success flow in the view's lifecycle scope, cancel reloads the screen only when refreshOnCancel
 * is set, and dismiss finishes the activity.
 */
package com.soldetra.feature.pay.impl.ui

import androidx.lifecycle.lifecycleScope
import com.soldetra.feature.pay.impl.ui.retention.RetentionListener
import kotlinx.coroutines.launch

internal class PayHomeRetentionCallback(
            private val fragment: PayHomeFragment,
            private val refreshOnCancel: Boolean,
) : RetentionListener {

            override fun onConfirm() {
                        // viewLifecycleOwner is only available while the view exists, so the check
                        // comes first; otherwise confirm does nothing.
                        if (fragment.isAdded && fragment.view != null) {
                                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                                                fragment.exitRetentionPurchaseSuccessBody()
                                    }
                        }
            }

            override fun onCancel() {
                        if (refreshOnCancel && fragment.isAdded && fragment.view != null) {
                                    fragment.loadAll(PayHomeViewModel.RefreshSource.RESUME)
                        }
            }

            override fun onDismiss() {
                        fragment.activity?.finish()
            }
}
