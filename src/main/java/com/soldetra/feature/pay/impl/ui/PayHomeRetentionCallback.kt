package com.soldetra.feature.pay.impl.ui

import androidx.lifecycle.lifecycleScope
import com.soldetra.feature.pay.impl.ui.retention.RetentionListener
import kotlinx.coroutines.launch

class PayHomeRetentionCallback(
            private val fragment: PayHomeFragment,
            private val refreshOnCancel: Boolean,
) : RetentionListener {

            override fun onPurchaseSuccess() {
                        // The guard is needed because viewLifecycleOwner throws when there is no
                        // view. Launching on the view scope cancels the work if the view is
                        // destroyed.
                        if (fragment.isAdded && fragment.view != null) {
                                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                                                fragment.onExitPurchaseSuccess()
                                    }
                        }
            }

            override fun onCancel() {
                        // Refreshes only when refreshOnCancel is set and a view exists.
                        if (refreshOnCancel && fragment.isAdded && fragment.view != null) {
                                    fragment.refresh()
                        }
            }

            override fun onDismiss() {
                        // Dismissing retention finishes the whole activity.
                        fragment.activity?.finish()
            }
}
