/*
 * Reads the stored locale once for the given application, letting LocalizationManager turn the
 * first preferences snapshot into an AppLocale.
 */
package com.soldetra.core.common.locale

import android.app.Application
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * On a read failure, readStoredLocale gets empty preferences instead of an exception.
 */
internal suspend fun storedLocaleOf(app: Application): AppLocale {
  return app.localeDataStore.data
      .catch { cause -> readStoredLocaleCatch(cause) }
      .map { preferences -> LocalizationManager.readStoredLocale(preferences) }
      .first()
}
