/*
 * Feeds the bus's sticky LocaleChangedEvent stream into a ResumeRefreshCollector that holds the
 * caller's timestamp holder and refresh callback.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.communication.event.LocaleChangedEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import kotlin.jvm.internal.Ref

/**
 * Suspends while collecting; the cast throws ClassCastException if eventBus is not a
 * SharedFlowEventBus.
 */
internal suspend fun PayFragmentDelegate.collectLocaleChanges(
    lastLocaleTimestamp: Ref.LongRef,
    onProfileRefresh: suspend () -> Unit,
) {
    (eventBus as SharedFlowEventBus)
        .observeSticky(LocaleChangedEvent::class.java)
        .collect(
            ResumeRefreshCollector(lastLocaleTimestamp, this, onProfileRefresh),
        )
}
