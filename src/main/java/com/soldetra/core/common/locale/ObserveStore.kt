/*
 * Collects locale store updates into the change collector, emitting empty preferences when reading
 * fails.
 */
package com.soldetra.core.common.locale

import kotlinx.coroutines.flow.catch

internal suspend fun observeStore() {
  LocalizationManager.application.localeDataStore.data
      .catch { cause -> observeStoreCatch(cause) }
      .collect(ObservedLocaleCollector(LocaleChangeCollector.instance))
}
