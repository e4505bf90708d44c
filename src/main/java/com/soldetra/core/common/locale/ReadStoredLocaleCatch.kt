/*
 * Lets storedLocaleOf survive a failed store read by emitting empty preferences, which
 * readStoredLocale then receives.
 */
package com.soldetra.core.common.locale

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.readStoredLocaleCatch(cause: Throwable) {
      emit(emptyPreferences())
    }
