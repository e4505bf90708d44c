/*
 * Posts a locale change event, and throws if the event bus is unset.
 */
package com.soldetra.core.common.locale

import com.soldetra.core.communication.event.LocaleChangedEvent

internal suspend fun postLocaleChanged(event: LocaleChangedEvent) {
      LocalizationManager.eventBus!!.post(event)
    }
