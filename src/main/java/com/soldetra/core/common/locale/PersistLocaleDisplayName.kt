/*
 * Writes the given display name into the locale store in one DataStore edit transaction.
 */
package com.soldetra.core.common.locale

import androidx.datastore.preferences.core.edit

internal suspend fun persistLocaleDisplayName(value: String) =
    LocalizationManager.application.localeDataStore.edit { preferences ->
      preferences.persistLocaleDisplayNameValue(value)
    }
