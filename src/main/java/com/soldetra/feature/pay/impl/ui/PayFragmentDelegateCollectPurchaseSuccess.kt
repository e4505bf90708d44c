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
            // A suspend lambda is a Function1 of its continuation on the JVM, which the Java collector calls.
            @Suppress("UNCHECKED_CAST")
            PurchaseSuccessCollector(this, onProfileRefresh as Function1<Any?, Any?>),
        )
}
