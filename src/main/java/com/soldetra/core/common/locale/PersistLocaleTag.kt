/*
 * Writes the locale's storage tag, or an empty string when it has none.
 */
package com.soldetra.core.common.locale

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.persistLocaleTag(locale: AppLocale) {
    this[appLocaleKey] = locale.storageTag.orEmpty()
  }
