/*
 * Posts PurchaseSuccessEvent through the service's event bus, cast to SharedFlowEventBus; a bus of
 * any other type makes the cast throw ClassCastException.
 */
package com.soldetra.pay.internal

import com.soldetra.core.communication.event.PurchaseSuccessEvent
import com.soldetra.core.communication.event.SharedFlowEventBus

// eventBus.post(PurchaseSuccessEvent)
internal class PublishPaymentEventAction2(
    private val service: BillingPrefetchService
) {
    suspend operator fun invoke() {
        (service.eventBus as SharedFlowEventBus).post(PurchaseSuccessEvent)
    }
}
