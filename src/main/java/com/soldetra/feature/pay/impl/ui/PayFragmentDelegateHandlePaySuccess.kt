/*
 * Announces a completed payment by posting PurchaseSuccessEvent on the delegate's bus.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.communication.event.PurchaseSuccessEvent
import com.soldetra.core.communication.event.SharedFlowEventBus

/**
 * Suspends while posting.
 */
internal suspend fun PayFragmentDelegate.handlePaySuccess() {
    (eventBus as SharedFlowEventBus).post(PurchaseSuccessEvent)
}
