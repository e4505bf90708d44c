/*
 * Adapts a Preferences flow into an AppLocale flow: each snapshot is decoded by
 * LocalizationManager.readStoredLocale and passed downstream in order.
 */
package com.soldetra.core.common.locale

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class ObservedLocaleCollector(
    private val downstream: FlowCollector<AppLocale>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val appLocale = LocalizationManager.readStoredLocale(value)
        downstream.emit(appLocale)
    }
}
