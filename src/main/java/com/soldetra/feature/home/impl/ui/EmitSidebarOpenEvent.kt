package com.soldetra.feature.home.impl.ui

import com.soldetra.core.communication.event.OpenMeSidebarEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import kotlinx.coroutines.CoroutineScope

/**
 * Requires eventBus to be a SharedFlowEventBus; any other type throws ClassCastException here.
 */
internal class EmitSidebarOpenEvent(private val fragment: HomeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (fragment.eventBus as SharedFlowEventBus).flow.emit(OpenMeSidebarEvent(source = "home_avatar"))
    }
}
