package com.soldetra.core.common.locale

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the stored locale display name from each DataStore [Preferences]
 * snapshot, or an empty string when none is stored.
 */
internal class StoredLocaleNameCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<Preferences> {
    /**
     * A missing key emits "" instead of skipping, so every snapshot produces exactly one emission.
     */
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[appLocaleDisplayNameKey] ?: "")
    }
}
