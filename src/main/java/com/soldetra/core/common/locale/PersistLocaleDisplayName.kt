package com.soldetra.core.common.locale

import androidx.datastore.preferences.core.edit

/**
 * Writes only the display-name key; other stored entries stay as they were.
 */
internal suspend fun persistLocaleDisplayName(value: String) =
    LocaleStorage.getLocaleDataStore(LocalizationManager.application).edit { preferences ->
      preferences.persistLocaleDisplayNameValue(value)
    }
