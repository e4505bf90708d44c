/*
 * Applies the locale through LocalizationManager and asks it to persist the choice.
 */
package com.soldetra.core.common.locale

internal suspend fun setAppLocale(locale: AppLocale) {
  LocalizationManager.applyLocale(locale, persist = true)
}
