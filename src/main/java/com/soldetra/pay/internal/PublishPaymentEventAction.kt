/*
 * Posts the PurchaseSuccessEvent object on the service's event bus after casting it to
 * SharedFlowEventBus, so any other bus type throws ClassCastException.
 */
package com.soldetra.pay.internal

import com.soldetra.core.communication.event.PurchaseSuccessEvent
import com.soldetra.core.communication.event.SharedFlowEventBus

// eventBus.post(PurchaseSuccessEvent)
internal class PublishPaymentEventAction(
    private val service: BillingPrefetchService
) {
    suspend operator fun invoke() {
        (service.eventBus as SharedFlowEventBus).post(PurchaseSuccessEvent)
    }
}
