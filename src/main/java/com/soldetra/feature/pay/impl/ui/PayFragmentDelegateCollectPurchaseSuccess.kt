package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.communication.event.PurchaseSuccessEvent
import com.soldetra.core.communication.event.SharedFlowEventBus

/**
 * A sticky observer receives the last purchase on each restart until PayHomeActivity.onDestroy
 * removes it.
 */
internal suspend fun PayFragmentDelegate.collectPurchaseSuccess(onProfileRefresh: suspend () -> Unit) {
    (eventBus as SharedFlowEventBus)
        .observeSticky(PurchaseSuccessEvent::class.java)
        .collect(
            PurchaseSuccessCollector(this, onProfileRefresh),
        )
}
