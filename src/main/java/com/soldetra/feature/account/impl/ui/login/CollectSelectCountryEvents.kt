/*
 * Casts the activity's event handler to SharedFlowEventBus, which throws if it is another type,
 * and sends sticky country-selection success events to a DispatchCollector bound to the activity.
 */
package com.soldetra.feature.account.impl.ui.login

import com.soldetra.core.common.ui.DispatchCollector
import com.soldetra.core.communication.event.SelectCountrySuccessEvent
import com.soldetra.core.communication.event.SharedFlowEventBus

internal suspend fun LoginAccountActivity.collectSelectCountryEvents() {
    val bus = eventHandler as SharedFlowEventBus
    bus.observeSticky(SelectCountrySuccessEvent::class.java).collect(DispatchCollector(this, 1))
}
