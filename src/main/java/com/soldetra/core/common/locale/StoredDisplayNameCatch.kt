/*
 * Lets storedLocaleDisplayName survive a failed store read by emitting empty preferences, so it
 * returns null.
 */
package com.soldetra.core.common.locale

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.storedDisplayNameCatch(cause: Throwable) {
  emit(emptyPreferences())
}
