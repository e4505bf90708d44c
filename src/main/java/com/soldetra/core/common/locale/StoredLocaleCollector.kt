package com.soldetra.core.common.locale

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each DataStore [Preferences] snapshot to its stored [AppLocale]
 * via [LocalizationManager.readStoredLocale] and emits it downstream.
 */
internal class StoredLocaleCollector(
    private val downstream: FlowCollector<AppLocale>,
) : FlowCollector<Preferences> {
    /**
     * Emits on every snapshot, so an unchanged locale is emitted again whenever any other stored
     * preference changes.
     */
    override suspend fun emit(value: Preferences) {
        val appLocale = LocalizationManager.readStoredLocale(value)
        downstream.emit(appLocale)
    }
}
