/*
 * Stores the display name under the display-name key, replacing any earlier value.
 */
package com.soldetra.core.common.locale

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.persistLocaleDisplayNameValue(value: String) {
    this[appLocaleDisplayNameKey] = value
  }
