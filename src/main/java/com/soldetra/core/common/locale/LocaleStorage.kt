/*
 * Declares the preferences DataStore named "localization" on any Context, plus the two string keys
 * that hold the chosen locale tag and its display name.
 */
package com.soldetra.core.common.locale

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

internal val Context.localeDataStore: DataStore<Preferences> by preferencesDataStore(name = "localization")

/**
 * readStoredLocale reads an absent or empty value under this key as AppLocale.System.
 */
internal val appLocaleKey = stringPreferencesKey("app_locale")
internal val appLocaleDisplayNameKey = stringPreferencesKey("app_locale_display_name")
