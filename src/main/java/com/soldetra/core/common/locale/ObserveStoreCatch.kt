/*
 * Replaces a failed locale store read with empty preferences, so the error is not rethrown
 * downstream.
 */
package com.soldetra.core.common.locale

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.observeStoreCatch(cause: Throwable) {
      emit(emptyPreferences())
    }
