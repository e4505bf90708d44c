package com.soldetra.feature.home.impl.ui

import com.soldetra.core.communication.event.OpenMeSidebarEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the main screen to open the me sidebar.
 */
internal class EmitSidebarOpenEvent(private val fragment: HomeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.eventBus.post(OpenMeSidebarEvent())
    }
}
